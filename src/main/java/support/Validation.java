package support;

public final class Validation {
    /**
     * Returns its argument so it can be used inline. Null and "" throw IllegalArgumentException,
     * while a string of spaces passes.
     */
    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
