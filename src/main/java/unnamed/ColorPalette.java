package unnamed;

/**
 * The program's colours: 0 background, 1 selection, 2 text, 3 headings, 4 caption text, 5 caption,
 * 6 command bar.
 */
public final class ColorPalette {
    private static final int[] colors = { 0xffffff, 0xc0d0ff, 0x000000, 0x0000a0, 0xffffff, 0x3050a0,
            0xd0d8e8 };

    public static int colorAt(int index) {
        return colors[index];
    }
}
