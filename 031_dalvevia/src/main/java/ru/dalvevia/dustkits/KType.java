/*
 * Lists the two kinds of kit record. Each kind carries a ban flag, and isMute is the negation of
 * that flag. Both constants are built with true, so isBan returns true and isMute returns false
 * for both.
 */
package ru.dalvevia.dustkits;

public enum KType {
    
    // INSTANCES
    KIT(true), SPECIAL_BAN(true);
    
    // FIELDS
    private boolean ban;
    
    /// INIT
    private KType(boolean ban) {
        this.ban = ban;
    }
    
    /**
     * Lists KIT followed by SPECIAL_BAN; MediaListener passes this array both to look up records
     * and to create new ones.
     */
    public static final KType[] ALL_KITS = { KIT, SPECIAL_BAN };
    
    public boolean isBan() {
        return this.ban;
    }
    
    public boolean isMute() {
        return !this.ban;
    }
}
