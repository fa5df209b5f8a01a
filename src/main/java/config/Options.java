package config;

/**
 * Mutable settings record whose clone returns a field-by-field copy; the two static tables are
 * shared by all copies.
 */
public final class Options implements Cloneable {
	
    public int literalContextBits;
    public int posBits;
    public int dictSizeIndex;
    public int level;
    public int literalPosBits;
    public int fastBytes;
    public int matchFinderCycles;
    
    /**
     * Ten entries from 1 << 18 = 262144 up to 1 << 26 = 67108864, with 1 << 22 and 1 << 23 each
     * appearing twice.
     */
    public static final int[] dictionarySizes = {
        1 << 18, 1 << 20, 1 << 21, 1 << 22, 1 << 22,
        1 << 23, 1 << 23, 1 << 24, 1 << 25, 1 << 26
    };
    
    public static final int[] posStates = {4, 8, 24, 48};
    
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable.
            throw new RuntimeException();
        }
    }
    
}
