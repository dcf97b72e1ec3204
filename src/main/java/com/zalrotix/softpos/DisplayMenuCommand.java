/*
 * Builds outgoing menu commands, either a default request or the selection of one option byte. It
 * also decodes incoming frames into a title followed by item strings.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Option menu shown on screen
 *
 */
public class DisplayMenuCommand extends Command {

    public final static int COMMAND_CODE = 0xec; // 236
    public static final int SUB_TYPE_LIST = 0x8b;
    public static final int SUB_TYPE_DEFAULT = 0x8a;
    public static final int SUB_TYPE_ITEM = 0x85;

    public static final CommandFactory FACTORY = frame -> new DisplayMenuCommand(frame);


    private String title;
    private List<String> items = new ArrayList<String>(5);

    private DisplayMenuCommand() {
        super(COMMAND_CODE, SUB_TYPE_DEFAULT, null);
    }
    private DisplayMenuCommand(int option) {
        // The option is cast to a byte, so only its low 8 bits are sent; for example, 300 is sent
        // as 44.
        super(COMMAND_CODE, SUB_TYPE_ITEM, new byte[]{(byte)option});
    }

    private DisplayMenuCommand(CommandFrame frame) {
        super(frame);
        checkCommandValue(frame, COMMAND_CODE);

        // Process data
        ByteBuffer data = ByteBuffer.wrap(getData());

        // Read strings: the first is the title, the others are the items
        String part = StringUtils.getNextString(data);

        // The first string read becomes the title and later ones become items; a frame without any
        // strings leaves title null and items empty.
        int i = 0;
        // Reading stops at the first null or empty string, so an empty string in the middle drops
        // every entry after it.
        while(part != null && part.length() > 0) {
            if(i == 0){
                title = part;
            }else{
                items.add(part);
            }

            // Scan next
            part = StringUtils.getNextString(data);
            i++;
        }
    }

    public static Command create(int option) {
        return new DisplayMenuCommand(option);
    }

    public static DisplayMenuCommand createDefault() {
        return new DisplayMenuCommand();
    }

    public List<String> getItems() {
        // Returns the internal list itself, so changes by callers alter this command's items.
        return items;
    }

    @Override
    public String getCommandName() {
        return "DisplayMenuRequest";
    }

    public String getTitle() {
        return title;
    }



}
