package app.files;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface StringFilter {
    /**
     * Check whether the filter accepts a given string.
     *
     * @param s The string to be checked
     * @return true if the string is accepted
     */
    public abstract boolean accept(final String s);
}
