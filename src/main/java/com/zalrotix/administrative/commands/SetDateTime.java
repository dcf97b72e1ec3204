/*
 * Builds the 0x44 command, whose payload is a date and time as a run of BCD fields, and pairs it
 * with the given dispatcher and listener in an executor that expects the SCMD_SUCCESS subcommand.
 * A second constructor takes a received frame and checks its command value against COMMAND. The
 * result type is Void, so only the expected subcommand shows that the command succeeded.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.BcdUtils;
import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.softpos.ResultSource;
import com.google.common.primitives.Bytes;

import java.util.Calendar;
import java.util.Date;

public class SetDateTime extends Command implements ResultSource<Void> {

    public static final int COMMAND = 0x44;
    public static final CommandFactory CONVERTER = SetDateTime::new;

    private SetDateTime(CommandFrame commandFrame) {
        super(commandFrame);
        checkCommandValue(commandFrame, COMMAND);
    }

    private SetDateTime(Date date) {
        super(COMMAND, null, null);
        // Calendar.getInstance uses the default time zone, so the fields come out in local time.
        // MONTH is zero-based, hence the +1: a March date reads 2 and is encoded as 3.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setData(Bytes.concat(
                BcdUtils.toBcd(calendar.get(Calendar.YEAR), 4),
                BcdUtils.toBcd(calendar.get(Calendar.MONTH) + 1, 2),
                BcdUtils.toBcd(calendar.get(Calendar.DAY_OF_MONTH), 2),
                BcdUtils.toBcd(calendar.get(Calendar.HOUR_OF_DAY), 2),
                BcdUtils.toBcd(calendar.get(Calendar.MINUTE), 2),
                BcdUtils.toBcd(calendar.get(Calendar.SECOND), 2)));
    }

    @Override
    public String getCommandName() {
        return "SetDateTime";
    }

    @Override
    public Void getExecutionResult() throws Exception {
        return null;
    }

    public static CommandExecutor<SetDateTime, Void> getExecutor(
            CommandDispatcher dispatcher,
            MainDispatcher listener,
            Date date
    ) {
        return new CommandExecutor<SetDateTime, Void>(
                new SetDateTime(date),
                dispatcher,
                listener)
                .expectSubCommand(SCMD_SUCCESS);
    }

}
