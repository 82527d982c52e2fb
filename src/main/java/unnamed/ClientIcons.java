/*
 * One shared IconSet, loaded from the clients.png resource.
 */
package unnamed;

public final class ClientIcons {
    public static IconSet images = new IconSet("/clients.png");
}
