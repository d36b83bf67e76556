/*
 * Static gateway to the effects MySQL database. init opens it and creates two tables: effects
 * holds every particle a player owns under an effect type, and selected_effects holds the particle
 * a player has chosen for each type. getData and getSelectedData read these rows for
 * EffectsManager, and the two write methods store ownership and selections. Every other method
 * uses the mySql field, so init must run first; rows are keyed by player name.
 */
package ru.calrovel.effects.data;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.entity.Player;

import ru.calrovel.api.effect.ParticleEffect;
import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;

public final class EffectsLoader {

    /**
     * Lombok generates getMySql, which the plugin uses to close the connection on disable.
     */
    @Getter
    private static MySqlDatabase mySql;
    
    public static Multimap<EffectType, ParticleEffect> getData(Player player) {
        return mySql.executeQuery(MysqlQuery.selectFrom("effects")
                .where("player", QuerySymbol.EQUALLY, player.getName()), rs -> {
                    // Enum-keyed multimap with EnumSet values: a particle stored twice under one
                    // type is kept once, and get on an absent type returns an empty view, so add
                    // can be called on it directly.
                    Multimap<EffectType, ParticleEffect> multimap = MultimapBuilder.enumKeys(EffectType.class).enumSetValues(ParticleEffect.class).build();
                    while (rs.next()) {
                        // Columns are read by position, 3 being type and 4 effect, in the id,
                        // player, type, effect order that init creates; for example, a row (7,
                        // name, 1, 12) adds particle 12 under type 1.
                        multimap.get(EffectType.getById(rs.getInt(3))).add(CachedParticleEffect.getById(rs.getInt(4)));
                    }
                    return multimap;
        });
    }

    public static Map<EffectType, ParticleEffect> getSelectedData(Player player) {
        return mySql.executeQuery(MysqlQuery.selectFrom("selected_effects")
                .where("player", QuerySymbol.EQUALLY, player.getName())
                .limit(3), rs -> {
                    Map<EffectType, ParticleEffect> data = new HashMap<>();
                    while (rs.next()) {
                        data.put(EffectType.getById(rs.getInt(3)), CachedParticleEffect.getById(rs.getInt(4)));
                    }
                    // An empty result becomes null rather than an empty map;
                    // EffectsManager.loadData checks for null before caching.
                    return data.isEmpty() ? null : data;
        });
    }

    public static void insertData(Player player, EffectType effectType, ParticleEffect particleEffect) {
        mySql.execute(MysqlQuery.insertTo("effects")
                .set("player", player.getName())
                .set("type", effectType.getId())
                .set("effect", particleEffect.getId()));
    }

    public static void insertOrUpdateSelectedData(Player player, EffectType effectType, ParticleEffect particleEffect) {
        // A null particle clears the selection for this type by deleting its row instead of
        // storing an empty effect.
        if (particleEffect == null) {
            mySql.execute(MysqlQuery.deleteFrom("selected_effects")
                    .where("player", QuerySymbol.EQUALLY, player.getName())
                    .where("type", QuerySymbol.EQUALLY, effectType.getId()).limit());
            return;
        }
        // Selects first to choose between update and insert, so this method does not add a second
        // row for a type that already has one.
        mySql.executeQuery(MysqlQuery.selectFrom("selected_effects")
                .where("player", QuerySymbol.EQUALLY, player.getName())
                .where("type", QuerySymbol.EQUALLY, effectType.getId()).limit(), rs -> {
            if (rs.next()) {
                mySql.execute(MysqlQuery.update("selected_effects")
                        .where("player", QuerySymbol.EQUALLY, player.getName())
                        .where("type", QuerySymbol.EQUALLY, effectType.getId())
                        .set("effect", particleEffect.getId()).limit());
            } else {
                mySql.execute(MysqlQuery.insertTo("selected_effects")
                        .set("player", player.getName())
                        .set("type", effectType.getId())
                        .set("effect", particleEffect.getId()));
            }
            // executeQuery expects a result from the callback; Void.TYPE is returned only to
            // satisfy it and is discarded.
            return Void.TYPE;
        });
    }

    public static void init() {
        // Guards against a second init, which would replace the open database with a new one.
        if (mySql != null)
            throw new UnsupportedOperationException("MySql is initialized");
        mySql = new MySqlDatabase("effects");
        // Both tables share the same columns; player and type are NOT NULL, while effect may be
        // null.
        new TableConstructor("effects",
                new TableColumn("id", ColumnType.INT_11).autoIncrement(true).unigue(true).primaryKey(true),
                new TableColumn("player", ColumnType.VARCHAR_16).setNull(false),
                new TableColumn("type", ColumnType.INT_5).setNull(false),
                new TableColumn("effect", ColumnType.INT_5)
        ).create(mySql);
        new TableConstructor("selected_effects",
                new TableColumn("id", ColumnType.INT_11).autoIncrement(true).unigue(true).primaryKey(true),
                new TableColumn("player", ColumnType.VARCHAR_16).setNull(false),
                new TableColumn("type", ColumnType.INT_5).setNull(false),
                new TableColumn("effect", ColumnType.INT_5)
        ).create(mySql);
    }
    
    private EffectsLoader() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
