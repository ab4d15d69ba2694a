/*
 * Maps GroupModel objects to rows of the GROUP_MODEL table for greenDAO. createTable and dropTable
 * manage the 34-column schema. bindValues writes an entity's fields into statement parameters 1 to
 * 34, and readEntity reads them back from cursor columns offset+0 to offset+33, so both must
 * follow the column order of createTable and of Properties. The "_id" column is the key: readKey,
 * getKey and hasKey read it, and updateKeyAfterInsert copies a new row id into the entity after an
 * insert.
 */
package com.torsavik.cxwblelight.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torsavik.cxwblelight.models.GroupModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GroupModelDao extends AbstractDao<GroupModel, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "GROUP_MODEL";

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor below.
     */
    public GroupModelDao(DaoConfig config) {
        super(config);
    }

    public GroupModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GROUP_MODEL", so
        // running it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is quoted so that INDEX, a SQL keyword, is accepted as a column name. NOT
        // NULL columns hold primitive fields, while the nullable ones hold String, Boolean or Long
        // fields that may be null. "_id" is INTEGER PRIMARY KEY, so it is SQLite's rowid and gets
        // a value on insert when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"GROUP_NAME\" TEXT," + // 2: groupName
                "\"JSON\" TEXT," + // 3: json
                "\"CURRENT_ITEM\" INTEGER NOT NULL ," + // 4: currentItem
                "\"COLOR_TEMP\" REAL NOT NULL ," + // 5: colorTemp
                "\"COLOR_TEMP_BRIGHTNESS\" REAL NOT NULL ," + // 6: colorTempBrightness
                "\"COLOR_TEMP_INDEX\" INTEGER NOT NULL ," + // 7: colorTempIndex
                "\"COLOR_TEMP_MODE_INDEX\" INTEGER NOT NULL ," + // 8: colorTempModeIndex
                "\"COLOR_TEMP_SEGMENTED_INDEX\" INTEGER NOT NULL ," + // 9: colorTempSegmentedIndex
                "\"IS_COLOR_TEMP_ON\" INTEGER," + // 10: isColorTempOn
                "\"RGB\" REAL NOT NULL ," + // 11: rgb
                "\"RGB_ANGLE\" REAL NOT NULL ," + // 12: rgbAngle
                "\"RGB_ACTUAL_RADIUS\" REAL NOT NULL ," + // 13: rgbActualRadius
                "\"RGB_BRIGHTNESS\" REAL NOT NULL ," + // 14: rgbBrightness
                "\"RGB_INDEX\" INTEGER NOT NULL ," + // 15: rgbIndex
                "\"RGB_MODE_INDEX\" INTEGER NOT NULL ," + // 16: rgbModeIndex
                "\"RGB_SEGMENTED_INDEX\" INTEGER NOT NULL ," + // 17: rgbSegmentedIndex
                "\"IS_RGB_ON\" INTEGER," + // 18: isRgbOn
                "\"BRIGHTNESS\" REAL NOT NULL ," + // 19: brightness
                "\"INDEX\" INTEGER NOT NULL ," + // 20: index
                "\"MODE_INDEX\" INTEGER NOT NULL ," + // 21: modeIndex
                "\"SEGMENTED_INDEX\" INTEGER NOT NULL ," + // 22: segmentedIndex
                "\"SPEED\" REAL NOT NULL ," + // 23: speed
                "\"TIME_INTERVAL\" INTEGER," + // 24: timeInterval
                "\"IS_ON\" INTEGER," + // 25: isOn
                "\"IS_AID_ON\" INTEGER," + // 26: isAidOn
                "\"IS_FAN_ON\" INTEGER," + // 27: isFanOn
                "\"IS_VOICE_ON\" INTEGER," + // 28: isVoiceOn
                "\"IS_SELECTED\" INTEGER," + // 29: isSelected
                "\"SPREAD\" INTEGER," + // 30: spread
                "\"GROUPED_TYPE\" INTEGER NOT NULL ," + // 31: groupedType
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 32: deviceType
                "\"STYLE\" INTEGER NOT NULL );"); // 33: style
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises a SQL error instead of
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from one entity. A parameter index is the column
     * position plus one, so column 4 CURRENT_ITEM is parameter 5 and column 33 STYLE is parameter
     * 34.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupModel entity) {
        // Statements are reused across entities. A null field is skipped rather than bound, so
        // without this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left as NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
        // Primitive fields are always bound because their columns are NOT NULL; float values are
        // widened to double for binding.
        stmt.bindLong(5, entity.getCurrentItem());
        stmt.bindDouble(6, entity.getColorTemp());
        stmt.bindDouble(7, entity.getColorTempBrightness());
        stmt.bindLong(8, entity.getColorTempIndex());
        stmt.bindLong(9, entity.getColorTempModeIndex());
        stmt.bindLong(10, entity.getColorTempSegmentedIndex());
 
        Boolean isColorTempOn = entity.getIsColorTempOn();
        if (isColorTempOn != null) {
            // A Boolean is stored as 1 or 0, and null stays NULL, so the column keeps three
            // states.
            stmt.bindLong(11, isColorTempOn ? 1L: 0L);
        }
        stmt.bindDouble(12, entity.getRgb());
        stmt.bindDouble(13, entity.getRgbAngle());
        stmt.bindDouble(14, entity.getRgbActualRadius());
        stmt.bindDouble(15, entity.getRgbBrightness());
        stmt.bindLong(16, entity.getRgbIndex());
        stmt.bindLong(17, entity.getRgbModeIndex());
        stmt.bindLong(18, entity.getRgbSegmentedIndex());
 
        Boolean isRgbOn = entity.getIsRgbOn();
        if (isRgbOn != null) {
            stmt.bindLong(19, isRgbOn ? 1L: 0L);
        }
        stmt.bindDouble(20, entity.getBrightness());
        stmt.bindLong(21, entity.getIndex());
        stmt.bindLong(22, entity.getModeIndex());
        stmt.bindLong(23, entity.getSegmentedIndex());
        stmt.bindDouble(24, entity.getSpeed());
 
        // timeInterval is boxed, so like the Booleans it is bound only when present.
        Long timeInterval = entity.getTimeInterval();
        if (timeInterval != null) {
            stmt.bindLong(25, timeInterval);
        }
 
        Boolean isOn = entity.getIsOn();
        if (isOn != null) {
            stmt.bindLong(26, isOn ? 1L: 0L);
        }
 
        Boolean isAidOn = entity.getIsAidOn();
        if (isAidOn != null) {
            stmt.bindLong(27, isAidOn ? 1L: 0L);
        }
 
        Boolean isFanOn = entity.getIsFanOn();
        if (isFanOn != null) {
            stmt.bindLong(28, isFanOn ? 1L: 0L);
        }
 
        Boolean isVoiceOn = entity.getIsVoiceOn();
        if (isVoiceOn != null) {
            stmt.bindLong(29, isVoiceOn ? 1L: 0L);
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(30, isSelected ? 1L: 0L);
        }
 
        Boolean spread = entity.getSpread();
        if (spread != null) {
            stmt.bindLong(31, spread ? 1L: 0L);
        }
        // The last three int fields fill the final NOT NULL integer columns, ending at parameter
        // 34.
        stmt.bindLong(32, entity.getGroupedType());
        stmt.bindLong(33, entity.getDeviceType());
        stmt.bindLong(34, entity.getStyle());
    }

    /**
     * Same binding for Android's SQLiteStatement. The two overloads must stay identical, because
     * the base class may use either one depending on the statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupModel entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not carry over
        // a previous binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
        stmt.bindLong(5, entity.getCurrentItem());
        stmt.bindDouble(6, entity.getColorTemp());
        stmt.bindDouble(7, entity.getColorTempBrightness());
        stmt.bindLong(8, entity.getColorTempIndex());
        stmt.bindLong(9, entity.getColorTempModeIndex());
        stmt.bindLong(10, entity.getColorTempSegmentedIndex());
 
        Boolean isColorTempOn = entity.getIsColorTempOn();
        if (isColorTempOn != null) {
            stmt.bindLong(11, isColorTempOn ? 1L: 0L);
        }
        stmt.bindDouble(12, entity.getRgb());
        stmt.bindDouble(13, entity.getRgbAngle());
        stmt.bindDouble(14, entity.getRgbActualRadius());
        stmt.bindDouble(15, entity.getRgbBrightness());
        stmt.bindLong(16, entity.getRgbIndex());
        stmt.bindLong(17, entity.getRgbModeIndex());
        stmt.bindLong(18, entity.getRgbSegmentedIndex());
 
        Boolean isRgbOn = entity.getIsRgbOn();
        if (isRgbOn != null) {
            stmt.bindLong(19, isRgbOn ? 1L: 0L);
        }
        stmt.bindDouble(20, entity.getBrightness());
        stmt.bindLong(21, entity.getIndex());
        stmt.bindLong(22, entity.getModeIndex());
        stmt.bindLong(23, entity.getSegmentedIndex());
        stmt.bindDouble(24, entity.getSpeed());
 
        Long timeInterval = entity.getTimeInterval();
        if (timeInterval != null) {
            stmt.bindLong(25, timeInterval);
        }
 
        Boolean isOn = entity.getIsOn();
        if (isOn != null) {
            stmt.bindLong(26, isOn ? 1L: 0L);
        }
 
        Boolean isAidOn = entity.getIsAidOn();
        if (isAidOn != null) {
            stmt.bindLong(27, isAidOn ? 1L: 0L);
        }
 
        Boolean isFanOn = entity.getIsFanOn();
        if (isFanOn != null) {
            stmt.bindLong(28, isFanOn ? 1L: 0L);
        }
 
        Boolean isVoiceOn = entity.getIsVoiceOn();
        if (isVoiceOn != null) {
            stmt.bindLong(29, isVoiceOn ? 1L: 0L);
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(30, isSelected ? 1L: 0L);
        }
 
        Boolean spread = entity.getSpread();
        if (spread != null) {
            stmt.bindLong(31, spread ? 1L: 0L);
        }
        stmt.bindLong(32, entity.getGroupedType());
        stmt.bindLong(33, entity.getDeviceType());
        stmt.bindLong(34, entity.getStyle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column starts in the cursor. A NULL "_id" gives a
        // null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupModel readEntity(Cursor cursor, int offset) {
        // Reading goes through the three-argument overload, so the column-to-field mapping exists
        // in one place only.
        GroupModel entity = new GroupModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupModel entity, int offset) {
        // Nullable columns are checked with isNull before they are read, so a NULL becomes a Java
        // null rather than a default number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Columns declared NOT NULL are read directly with no isNull check.
        entity.setCurrentItem(cursor.getInt(offset + 4));
        // REAL values bound as double are narrowed back to float here.
        entity.setColorTemp(cursor.getFloat(offset + 5));
        entity.setColorTempBrightness(cursor.getFloat(offset + 6));
        entity.setColorTempIndex(cursor.getInt(offset + 7));
        entity.setColorTempModeIndex(cursor.getInt(offset + 8));
        entity.setColorTempSegmentedIndex(cursor.getInt(offset + 9));
        // Any nonzero stored value reads as true, 0 reads as false and NULL reads as null, which
        // mirrors the 1/0/NULL encoding in bindValues.
        entity.setIsColorTempOn(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setRgb(cursor.getFloat(offset + 11));
        entity.setRgbAngle(cursor.getFloat(offset + 12));
        entity.setRgbActualRadius(cursor.getFloat(offset + 13));
        entity.setRgbBrightness(cursor.getFloat(offset + 14));
        entity.setRgbIndex(cursor.getInt(offset + 15));
        entity.setRgbModeIndex(cursor.getInt(offset + 16));
        entity.setRgbSegmentedIndex(cursor.getInt(offset + 17));
        entity.setIsRgbOn(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setBrightness(cursor.getFloat(offset + 19));
        entity.setIndex(cursor.getInt(offset + 20));
        entity.setModeIndex(cursor.getInt(offset + 21));
        entity.setSegmentedIndex(cursor.getInt(offset + 22));
        entity.setSpeed(cursor.getFloat(offset + 23));
        // timeInterval is read as a nullable Long at column offset+24, matching parameter 25 in
        // bindValues.
        entity.setTimeInterval(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setIsOn(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIsAidOn(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setIsFanOn(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setIsVoiceOn(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setIsSelected(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setSpread(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        // Final three columns, offset+31 to offset+33, match parameters 32 to 34 in bindValues.
        entity.setGroupedType(cursor.getInt(offset + 31));
        entity.setDeviceType(cursor.getInt(offset + 32));
        entity.setStyle(cursor.getInt(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupModel entity, long rowId) {
        // Because "_id" is INTEGER PRIMARY KEY, the rowid returned by the insert equals the new
        // "_id". Storing it on the entity lets later update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupModel entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GroupModel entity) {
        // Requires a non-null entity. An entity whose id is null, such as one that has not been
        // inserted, counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class's update methods accept GroupModel entities.
        return true;
    }
    
    /**
     * Column descriptors used to name fields in queries. Each ordinal must equal the column's
     * position in createTable and its cursor offset in readEntity, and the last argument must
     * match the quoted column name.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the "_id" column rather
         * than to an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
        public final static Property CurrentItem = new Property(4, int.class, "currentItem", false, "CURRENT_ITEM");
        public final static Property ColorTemp = new Property(5, float.class, "colorTemp", false, "COLOR_TEMP");
        public final static Property ColorTempBrightness = new Property(6, float.class, "colorTempBrightness", false, "COLOR_TEMP_BRIGHTNESS");
        public final static Property ColorTempIndex = new Property(7, int.class, "colorTempIndex", false, "COLOR_TEMP_INDEX");
        public final static Property ColorTempModeIndex = new Property(8, int.class, "colorTempModeIndex", false, "COLOR_TEMP_MODE_INDEX");
        public final static Property ColorTempSegmentedIndex = new Property(9, int.class, "colorTempSegmentedIndex", false, "COLOR_TEMP_SEGMENTED_INDEX");
        /**
         * Boolean.class marks a boxed, nullable property; it matches the isNull check on column 10
         * in readEntity.
         */
        public final static Property IsColorTempOn = new Property(10, Boolean.class, "isColorTempOn", false, "IS_COLOR_TEMP_ON");
        public final static Property Rgb = new Property(11, float.class, "rgb", false, "RGB");
        public final static Property RgbAngle = new Property(12, float.class, "rgbAngle", false, "RGB_ANGLE");
        public final static Property RgbActualRadius = new Property(13, float.class, "rgbActualRadius", false, "RGB_ACTUAL_RADIUS");
        public final static Property RgbBrightness = new Property(14, float.class, "rgbBrightness", false, "RGB_BRIGHTNESS");
        public final static Property RgbIndex = new Property(15, int.class, "rgbIndex", false, "RGB_INDEX");
        public final static Property RgbModeIndex = new Property(16, int.class, "rgbModeIndex", false, "RGB_MODE_INDEX");
        public final static Property RgbSegmentedIndex = new Property(17, int.class, "rgbSegmentedIndex", false, "RGB_SEGMENTED_INDEX");
        public final static Property IsRgbOn = new Property(18, Boolean.class, "isRgbOn", false, "IS_RGB_ON");
        public final static Property Brightness = new Property(19, float.class, "brightness", false, "BRIGHTNESS");
        public final static Property Index = new Property(20, int.class, "index", false, "INDEX");
        public final static Property ModeIndex = new Property(21, int.class, "modeIndex", false, "MODE_INDEX");
        public final static Property SegmentedIndex = new Property(22, int.class, "segmentedIndex", false, "SEGMENTED_INDEX");
        public final static Property Speed = new Property(23, float.class, "speed", false, "SPEED");
        /**
         * Long.class, not long, because TIME_INTERVAL is nullable, unlike the primitive columns
         * around it.
         */
        public final static Property TimeInterval = new Property(24, Long.class, "timeInterval", false, "TIME_INTERVAL");
        public final static Property IsOn = new Property(25, Boolean.class, "isOn", false, "IS_ON");
        public final static Property IsAidOn = new Property(26, Boolean.class, "isAidOn", false, "IS_AID_ON");
        public final static Property IsFanOn = new Property(27, Boolean.class, "isFanOn", false, "IS_FAN_ON");
        public final static Property IsVoiceOn = new Property(28, Boolean.class, "isVoiceOn", false, "IS_VOICE_ON");
        public final static Property IsSelected = new Property(29, Boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Spread = new Property(30, Boolean.class, "spread", false, "SPREAD");
        public final static Property GroupedType = new Property(31, int.class, "groupedType", false, "GROUPED_TYPE");
        public final static Property DeviceType = new Property(32, int.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * Style is the last column: ordinal 33, cursor offset+33, statement parameter 34.
         */
        public final static Property Style = new Property(33, int.class, "style", false, "STYLE");
    }

}
