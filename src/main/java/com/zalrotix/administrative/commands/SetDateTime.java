package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Bcd;
import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandConverter;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.softpos.ExecutionListener;
import com.zalrotix.softpos.ResultProvider;
import com.google.common.primitives.Bytes;

import java.util.Calendar;
import java.util.Date;

public class SetDateTime extends Command implements ResultProvider<Void> {

    public static final int COMMAND = 0x44;
    public static final CommandConverter CONVERTER = SetDateTime::new;

    private SetDateTime(CommandFrame commandFrame) {
        super(commandFrame);
        checkCommandValue(commandFrame, COMMAND);
    }

    private SetDateTime(Date date) {
        super(COMMAND, null, null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setData(Bytes.concat(
                Bcd.toBcd(calendar.get(Calendar.YEAR), 4),
                Bcd.toBcd(calendar.get(Calendar.MONTH) + 1, 2),
                Bcd.toBcd(calendar.get(Calendar.DAY_OF_MONTH), 2),
                Bcd.toBcd(calendar.get(Calendar.HOUR_OF_DAY), 2),
                Bcd.toBcd(calendar.get(Calendar.MINUTE), 2),
                Bcd.toBcd(calendar.get(Calendar.SECOND), 2)));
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
            ExecutionListener listener,
            Date date
    ) {
        return new CommandExecutor<SetDateTime, Void>(
                new SetDateTime(date),
                dispatcher,
                listener)
                .withRetry(0, 0)
                .withSuccessCode(SCMD_SUCCESS);
    }

}
