/*
 * Holds one player's kit record: the name, two claim flags, two sets of spawner names and a KType.
 * equals and hashCode look only at player and type, so two records with the same player and type
 * are equal even when their flags or sets differ. The getters hand back the stored sets
 * themselves, so callers such as MediaListener change the record in place by adding to them.
 */
package ru.dalvevia.dustkits;

import java.util.Set;

public class InfoKits {
    private String player;
    private boolean lorditems;
    private boolean mediaitems;
    private Set<String> mediaspawners;
    private Set<String> lordspawners;
    private KType type;
    
    /**
     * The constructor takes lordspawners before mediaspawners, which is the reverse of the field
     * order. It stores the given sets without copying them.
     */
    public InfoKits(String player, boolean lorditems, boolean mediaitems, Set<String> lordspawners, Set<String> mediaspawners, KType type) {
        this.player = player;
        this.lorditems = lorditems;
        this.mediaitems = mediaitems;
        this.lordspawners = lordspawners;
        this.mediaspawners = mediaspawners;
        this.type = type;
    }
    
    public String getPlayer() {
        return player;
    }
    
    public boolean getLordItems() {
        return lorditems;
    }
    
    public boolean getMediaItems() {
        return mediaitems;
    }
    
    /**
     * Returns the value it has just stored, not the previous one.
     */
    public boolean setLordItems(boolean value) {
        lorditems = value;
        return lorditems;
    }
    
    /**
     * Returns the value it has just stored, which is always equal to the argument.
     */
    public boolean setMediaItems(boolean value) {
        mediaitems = value;
        return mediaitems;
    }
    
    public Set<String> getLordSpawners(){
        return lordspawners;
    }
    
    public Set<String> getMediaSpawners(){
        return mediaspawners;
    }
    
    public KType getType() {
        return type;
    }
    
    /**
     * Delegates to the type, so a record whose type is null throws NullPointerException here.
     */
    public boolean isBan() {
        return getType().isBan();
    }
    
    public boolean isMute() {
        return getType().isMute();
    }
    
    @Override
    public int hashCode() {
        // The hash is built from the same two fields that equals compares, which keeps the two
        // methods consistent when records are used in hash sets or as keys.
        int result = 1;
        result = 31 * result + (this.player == null ? 0 : this.player.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof InfoKits)) {
            return false;
        }
        InfoKits other = (InfoKits) obj;
        if (this.player == null) {
            if (other.player != null) {
                return false;
            }
        } else if (!this.player.equals(other.player)) {
            return false;
        }
        // Enum constants are singletons, so comparing them with == is enough, and two null types
        // also count as equal.
        if (this.type == other.type) {
            return true;
        }
        return false;
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("PunishInfo [player=");
        builder.append(this.player);
        builder.append(", lorditems=");
        builder.append(this.lorditems);
        builder.append(", mediaitems=");
        builder.append(this.mediaitems);
        builder.append(", mediaspawners=");
        builder.append(this.mediaspawners);
        builder.append(", lordspawners=");
        builder.append(this.lordspawners);
        builder.append(", type=");
        builder.append(this.type);
        builder.append("]");
        return builder.toString();
    }
}
