/*
 * Upgrades the music Realm schema step by step: each block handles one stored version, and every
 * block but the last raises oldVersion, so a file at version 1 passes through every later step in
 * order. Version 3 builds a nested item table with four detail links. Version 5 drops both tables
 * and rebuilds a single flat WithMusicItemDTO table. Steps 1, 2 and 4 change nothing and only move
 * the version on.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class MusicDBMigration implements RealmMigration {
    /**
     * Example: a file at version 3 gets the nested tables, moves to 4 and then 5, and ends with a
     * newly created, empty flat table, so its earlier item rows do not survive. A file at version
     * 0 matches no block and is left as it is.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if(oldVersion == 1 ) {oldVersion++;}
        if(oldVersion == 2 ) {oldVersion++;}

        if(oldVersion == 3 ) {
            // objSchema is shared, so all four detail links point at the same
            // WithMusicItemDetailDTO type.
            RealmObjectSchema objSchema = schema.create("WithMusicItemDetailDTO")
                    .addField("id", Integer.TYPE)
                    .addField("title", String.class)
                    .addField("fileName", String.class)
                    .addField("pathThumbnail", String.class)
                    .addField("contentHWP", String.class)
                    .addField("pathPlay", String.class)
                    .addField("type", Integer.TYPE)
                    .addField("duration", Long.TYPE);

            schema.create("WithMusicItemDTO")
                    .addField("uID", Long.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY})
                    .addField("id", Integer.TYPE)
                    .addField("position", Integer.TYPE)
                    .addField("title", String.class)
                    .addField("playType", String.class)
                    .addRealmObjectField("hwpDetail", objSchema)
                    .addRealmObjectField("mp3Detail", objSchema)
                    .addRealmObjectField("banjuDetail", objSchema)
                    .addRealmObjectField("txtDetail", objSchema);

            oldVersion++;
        }

        if(oldVersion == 4 ) {oldVersion++;}

        // Version 5 replaces the old schema with a flat item table
        if(oldVersion == 5 ) {
            // This is the last step and leaves oldVersion unchanged. Any earlier WithMusicItemDTO
            // and WithMusicItemDetailDTO are handled first, so the new field list below stands
            // alone and holds every field of the WithMusicItemDTO model.
            if(schema.contains("WithMusicItemDTO")) {
                schema.remove("WithMusicItemDTO");
            }
            if(schema.contains("WithMusicItemDetailDTO")) {
                schema.remove("WithMusicItemDetailDTO");
            }
            schema.create("WithMusicItemDTO")
                    .addField("uID", Long.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY})
                    .addField("id", Integer.TYPE)
                    .addField("position", Integer.TYPE)
                    .addField("title", String.class)
                    .addField("thumbnail", String.class)
                    .addField("playType", String.class)
                    .addField("songPath", String.class)
                    .addField("duration", Long.TYPE)
                    .addField("lyricType", String.class)
                    .addField("lyricData", String.class)
                    .addField("songId", Long.class)
                    .addField("type", Integer.TYPE)
                    .addField("artist", String.class)
                    .addField("album", String.class)
                    .addField("genre", String.class)
                    .addField("coverUrl", String.class)
                    .addField("filePath", String.class)
                    .addField("timestamp", Long.TYPE)
                    .addField("order", Integer.TYPE);
        }
    }

    /**
     * Every MusicDBMigration equals every other and all share one hash, so RealmConfigurations
     * that each build a new migration still compare equal when the same file is opened again.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MusicDBMigration || super.equals(obj);
    }

    @Override
    public int hashCode() {
        return MusicDBMigration.class.hashCode();
    }
}
