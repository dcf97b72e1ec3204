/*
 * Requests a description of each kernel under code 0xEF and parses the reply, expected with
 * subcommand SCMD_DATA, into KernelInfo records. Each record is an attribute byte followed by
 * three strings: kernel checksum, version#build, and config checksum. Records repeat until the
 * payload is used up. Parsing is strict: a truncated record fails the whole call, and records
 * parsed before it are discarded.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.administrative.Kernel;
import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.Pair;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.utils.common.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GetKernelInfos extends Command implements ResultSource<List<GetKernelInfos.KernelInfo>> {

    public static final int COMMAND = 0xEF;
    public static final int SCMD_DATA = 0x01;



    @Override
    public String getCommandName()
    {
        return "GetKernelInfos";
    }

    private GetKernelInfos(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    /**
     * A plain holder filled by getExecutionResult. checksums holds labelled pairs, always kernel
     * checksum first and config checksum second.
     */
    public static class KernelInfo {
        public boolean enabled;
        public Kernel   kernel;
        public String   kernelVersion;
        public String   kernelBuild;
        public ArrayList<Pair<String,String>> checksums = new ArrayList<>();

        @Override
        public String toString() {
            return kernel.getName();
        }
    }

    @Override
    public List<KernelInfo> getExecutionResult() throws Exception {
        final List<KernelInfo> ret = new ArrayList<>();

        final ByteBuffer buffer = ByteBuffer.wrap(getData());

        // The do-while runs the body once even for an empty payload, and buffer.get() then
        // underflows. An empty reply therefore throws rather than returning an empty list.
        do {
            try {
                // bit 7: enabled flag, bits 0-6: kernel id
                byte attributes = buffer.get();
                KernelInfo info = new KernelInfo();
                // The byte is widened with sign extension before the shift, but masking with 0x01
                // keeps only bit 7. For 0x83 the result is enabled = true and kernel id 0x03; for
                // 0x05 it is enabled = false and id 0x05.
                info.enabled = ((attributes >>> 7) & 0x01) != 0;
                info.kernel = Kernel.forId((byte)(attributes & 0x7F));

                String       kernelChecksum = StringUtils.getNextString(buffer);
                info.checksums.add(new Pair<>("Kernel Checksum", kernelChecksum));

                // For "2.1#45", version is "2.1" and build is "45". For "2.1" or "2.1#", split
                // yields one element, so build becomes "".
                final String[] versionBuild = StringUtils.getNextString(buffer).split("#");
                info.kernelVersion = versionBuild[0];
                info.kernelBuild   = versionBuild.length > 1 ? versionBuild[1] : "";

                final String configChecksum = StringUtils.getNextString(buffer);
                info.checksums.add(new Pair<>("Config Checksum", configChecksum));

                ret.add(info);
            } catch (final BufferUnderflowException ex) {
                // The underflow is wrapped with its cause kept. Because ret is discarded, no
                // partial list reaches the caller.
                throw new Exception("Not enought data in GetKernelInfo response.", ex);
            }
        } while (buffer.remaining() > 0);
        return ret;
    }

    private GetKernelInfos() {
        super(COMMAND, SCMD_SUCCESS, new byte[]{});
    }

    public static CommandExecutor<GetKernelInfos, List<KernelInfo>> getExecutor(CommandDispatcher commandDispatcher,
                                                                        MainDispatcher apduSender) {
        return new CommandExecutor<>(new GetKernelInfos(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_DATA);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new GetKernelInfos(commandFrame);
}
