package dev.pribeto.fakenorain.util;

public class TextFormat {

    /**
     * Turns the '&' colour and format codes into
     * Minecraft's section-sign codes.
     * @param text the text with '&' codes
     * @return the formatted text
     */
    public static String format(String text){
        // Example: "&aHi &zx" gives "§aHi &zx"; any other character keeps its '&'.
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

}
