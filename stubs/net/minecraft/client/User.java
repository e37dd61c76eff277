package net.minecraft.client;

/**
 * Stand-in for Minecraft's User, the signed-in account: here just the player's name.
 */
public class User {

    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
