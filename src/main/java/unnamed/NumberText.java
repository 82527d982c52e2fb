package unnamed;

public final class NumberText {
    /**
     * An amount in hundredths as "units.hundredths", e.g. 150 gives "1.50".
     */
    public static String formatAmount(int amount) {
        int rest = amount % 100;
        return amount / 100 + (rest < 10 ? ".0" : ".") + rest;
    }
}
