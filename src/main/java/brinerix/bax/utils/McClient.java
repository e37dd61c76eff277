package brinerix.bax.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Short reads of the client's state.
 */
public final class McClient {

    private McClient() {}

    public static Screen screen() {
        return Minecraft.getInstance().screen;
    }
}
