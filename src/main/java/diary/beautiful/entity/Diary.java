/*
 * Binds rows of the user_diary table to Diary objects through requery metadata. Each static
 * attribute pairs a column name with two accessors: a Property that reads or writes one field
 * directly, and a second Property that keeps that field's PropertyState. $TYPE gathers all twelve
 * attributes, a factory and the proxy lookup into one type. Every instance owns an EntityProxy
 * built from $TYPE, and every public getter and setter goes through that proxy with the matching
 * attribute rather than touching fields. equals, hashCode and toString also go through the proxy.
 * Both diaryId and userId are flagged as keys, so the entity's key combines the two.
 */
package diary.beautiful.entity;

import io.requery.Persistable;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.sql.Timestamp;

public class Diary extends AbstractDiary implements Persistable {
    /**
     * Key column diary_id of type int. The IntProperty gives the proxy boxed get/set and primitive
     * getInt/setInt. The boxed setter ignores null, so set(diary, null) on a diary holding 7
     * leaves 7, while setInt always overwrites.
     */
    public static final NumericAttribute<Diary, Integer> DIARY_ID = new AttributeBuilder<Diary, Integer>("diary_id", int.class).setProperty(new IntProperty<Diary>() {
        @Override
        public Integer get(Diary diary) {
            return diary.diaryId;
        }

        @Override
        public void set(Diary diary, Integer diaryId) {
            if (diaryId != null) {
                diary.diaryId = diaryId;
            }
        }

        @Override
        public int getInt(Diary diary) {
            return diary.diaryId;
        }

        @Override
        public void setInt(Diary diary, int diaryId) {
            diary.diaryId = diaryId;
        }
    })
            .setPropertyName("diaryId")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryId_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryId_state = state;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Plain String mapping with no null guard: set stores whatever it receives, null included, and
     * the column is declared nullable.
     */
    public static final StringAttribute<Diary, String> DIARY_TITLE = new AttributeBuilder<Diary, String>("diary_title", String.class).setProperty(new Property<Diary, String>() {
        @Override
        public String get(Diary diary) {
            return diary.diaryTitle;
        }

        @Override
        public void set(Diary diary, String diaryTitle) {
            diary.diaryTitle = diaryTitle;
        }
    })
            .setPropertyName("diaryTitle")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryTitle_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryTitle_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();
    /**
     * Property path maps to column diary_path, so queries reach that column through this attribute
     * rather than the property name. It is the only string attribute declared non-nullable;
     * DiaryBuilder's empty-string default gives it a value from the start.
     */
    public static final StringAttribute<Diary, String> PATH = new AttributeBuilder<Diary, String>("diary_path", String.class).setProperty(new Property<Diary, String>() {
        @Override
        public String get(Diary diary) {
            return diary.path;
        }

        @Override
        public void set(Diary diary, String path) {
            diary.path = path;
        }
    })
            .setPropertyName("path")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$path_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$path_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .buildString();
    /**
     * Same pattern as DIARY_TITLE: a nullable text column written as given.
     */
    public static final StringAttribute<Diary, String> DIARY_EMOTION = new AttributeBuilder<Diary, String>("diary_emotion", String.class).setProperty(new Property<Diary, String>() {
        @Override
        public String get(Diary diary) {
            return diary.diaryEmotion;
        }

        @Override
        public void set(Diary diary, String diaryEmotion) {
            diary.diaryEmotion = diaryEmotion;
        }
    })
            .setPropertyName("diaryEmotion")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryEmotion_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryEmotion_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false).setLazy(false)
            .setNullable(true).setUnique(false)
            .buildString();
    /**
     * Nullable text column, also seeded with an empty string by DiaryBuilder rather than left
     * null.
     */
    public static final StringAttribute<Diary, String> DIARY_TAG = new AttributeBuilder<Diary, String>("diary_tag", String.class).setProperty(new Property<Diary, String>() {
        @Override
        public String get(Diary diary) {
            return diary.diaryTag;
        }

        @Override
        public void set(Diary diary, String diaryTag) {
            diary.diaryTag = diaryTag;
        }
    })
            .setPropertyName("diaryTag")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryTag_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryTag_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false).setLazy(false)
            .setNullable(true).setUnique(false)
            .buildString();
    /**
     * Declared with boolean.class and a BooleanProperty, so the proxy can use
     * getBoolean/setBoolean without boxing. The boxed set skips null, which leaves the flag at its
     * previous value. It is finished with build(), giving a plain QueryAttribute.
     */
    public static final QueryAttribute<Diary, Boolean> IS_DELETE = new AttributeBuilder<Diary, Boolean>("is_delete", boolean.class).setProperty(new BooleanProperty<Diary>() {
        @Override
        public Boolean get(Diary diary) {
            return diary.isDelete;
        }

        @Override
        public void set(Diary diary, Boolean isDelete) {
            if (isDelete != null) {
                diary.isDelete = isDelete;
            }
        }

        @Override
        public boolean getBoolean(Diary diary) {
            return diary.isDelete;
        }

        @Override
        public void setBoolean(Diary diary, boolean isDelete) {
            diary.isDelete = isDelete;
        }
    })
            .setPropertyName("isDelete")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$isDelete_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$isDelete_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();
    /**
     * Holds one PasswordType constant. The setter accepts null and the attribute is nullable, so a
     * diary can carry no type even though DiaryBuilder starts every diary at NONE.
     */
    public static final QueryAttribute<Diary, PasswordType> HAS_PASSWORD = new AttributeBuilder<Diary, PasswordType>("has_password", PasswordType.class).setProperty(new Property<Diary, PasswordType>() {
        @Override
        public PasswordType get(Diary diary) {
            return diary.hasPassword;
        }

        @Override
        public void set(Diary diary, PasswordType hasPassword) {
            diary.hasPassword = hasPassword;
        }
    })
            .setPropertyName("hasPassword")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$hasPassword_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$hasPassword_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();
    /**
     * Second key column, user_id, and declared non-nullable. Together with DIARY_ID it forms the
     * key registered in $TYPE. The boxed setter has no null check, so the Integer is unboxed on
     * assignment into the field.
     */
    public static final NumericAttribute<Diary, Integer> USER_ID = new AttributeBuilder<Diary, Integer>("user_id", int.class).setProperty(new IntProperty<Diary>() {
        @Override
        public Integer get(Diary diary) {
            return diary.userId;
        }

        @Override
        public void set(Diary diary, Integer userId) {
            diary.userId = userId;
        }

        @Override
        public int getInt(Diary diary) {
            return diary.userId;
        }

        @Override
        public void setInt(Diary diary, int userId) {
            diary.userId = userId;
        }
    })
            .setPropertyName("userId")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$userId_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$userId_state = state;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .buildNumeric();
    /**
     * Stored exactly as passed. Nothing here links it to HAS_PASSWORD, so callers set both when
     * they change one.
     */
    public static final StringAttribute<Diary, String> DIARY_PASSWORD = new AttributeBuilder<Diary, String>("diary_password", String.class).setProperty(new Property<Diary, String>() {
        @Override
        public String get(Diary diary) {
            return diary.diaryPassword;
        }

        @Override
        public void set(Diary diary, String diaryPassword) {
            diary.diaryPassword = diaryPassword;
        }
    })
            .setPropertyName("diaryPassword")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryPassword_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryPassword_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();
    /**
     * First of three nullable timestamp columns. DiaryBuilder fills all three with the current
     * time, so a null appears only when a caller sets one or a stored row holds one.
     */
    public static final NumericAttribute<Diary, Timestamp> SYNC_TIME = new AttributeBuilder<Diary, Timestamp>("sync_time", Timestamp.class).setProperty(new Property<Diary, Timestamp>() {
        @Override
        public Timestamp get(Diary diary) {
            return diary.syncTime;
        }

        @Override
        public void set(Diary diary, Timestamp syncTime) {
            diary.syncTime = syncTime;
        }
    })
            .setPropertyName("syncTime")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$syncTime_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$syncTime_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Nullable creation timestamp, read and written unchanged.
     */
    public static final NumericAttribute<Diary, Timestamp> DIARY_CREATE_TIME = new AttributeBuilder<Diary, Timestamp>("diary_create_time", Timestamp.class).setProperty(new Property<Diary, Timestamp>() {
        @Override
        public Timestamp get(Diary diary) {
            return diary.diaryCreateTime;
        }

        @Override
        public void set(Diary diary, Timestamp diaryCreateTime) {
            diary.diaryCreateTime = diaryCreateTime;
        }
    })
            .setPropertyName("diaryCreateTime")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryCreateTime_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryCreateTime_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Nullable last-edit timestamp. Nothing in this class updates it on change, so callers refresh
     * it themselves.
     */
    public static final NumericAttribute<Diary, Timestamp> DIARY_LAST_EDIT_TIME = new AttributeBuilder<Diary, Timestamp>("diary_last_edit_time", Timestamp.class).setProperty(new Property<Diary, Timestamp>() {
        @Override
        public Timestamp get(Diary diary) {
            return diary.diaryLastEditTime;
        }

        @Override
        public void set(Diary diary, Timestamp diaryLastEditTime) {
            diary.diaryLastEditTime = diaryLastEditTime;
        }
    })
            .setPropertyName("diaryLastEditTime")
            .setPropertyState(new Property<Diary, PropertyState>() {
                @Override
                public PropertyState get(Diary diary) {
                    return diary.$diaryLastEditTime_state;
                }

                @Override
                public void set(Diary diary, PropertyState state) {
                    diary.$diaryLastEditTime_state = state;
                }
            }).setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Must stay after every attribute: Java runs static initializers top to bottom, so if $TYPE
     * moved above one, addAttribute would receive null. The factory gives requery blank Diary
     * instances to fill, and the proxy provider returns each instance's own $proxy. Being
     * cacheable and not stateless, instances may be kept in requery's entity cache with
     * per-property state tracked.
     */
    public static final Type<Diary> $TYPE = new TypeBuilder<>(Diary.class, "user_diary")
            .setBaseType(AbstractDiary.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier<Diary>() {
                // Uses the no-argument constructor, so instances built here start with the fields'
                // Java defaults, not DiaryBuilder's defaults.
                @Override
                public Diary get() {
                    return new Diary();
                }
            })
            .setProxyProvider(new Function<Diary, EntityProxy<Diary>>() {
                @Override
                public EntityProxy<Diary> apply(Diary diary) {
                    return diary.$proxy;
                }
            })
            .addAttribute(Diary.PATH).addAttribute(Diary.DIARY_EMOTION)
            .addAttribute(Diary.SYNC_TIME).addAttribute(Diary.DIARY_TITLE).addAttribute(Diary.DIARY_TAG)
            .addAttribute(Diary.DIARY_ID).addAttribute(Diary.DIARY_PASSWORD).addAttribute(Diary.DIARY_CREATE_TIME)
            .addAttribute(Diary.USER_ID).addAttribute(Diary.HAS_PASSWORD)
            .addAttribute(Diary.IS_DELETE).addAttribute(Diary.DIARY_LAST_EDIT_TIME)
            .build();

    /**
     * Reads the flag through the proxy and unboxes the Boolean it returns. It is the delete-flag
     * reader paired with setIsDelete below.
     */
    public boolean isIsDelete() {
        return $proxy.get(IS_DELETE);
    }

    /**
     * Built per instance from $TYPE, which is already initialized because static initialization
     * finishes before any instance is created. Being transient, it is skipped by Java
     * serialization.
     */
    private final transient EntityProxy<Diary> $proxy = new EntityProxy<>(this, $TYPE);
    /**
     * One PropertyState per attribute, touched only through the setPropertyState accessors above;
     * each is null until the proxy first records a state.
     */
    private PropertyState $diaryId_state;
    private PropertyState $diaryTitle_state;
    private PropertyState $path_state;
    private PropertyState $diaryEmotion_state;
    private PropertyState $diaryTag_state;
    private PropertyState $isDelete_state;
    private PropertyState $hasPassword_state;
    private PropertyState $userId_state;
    private PropertyState $diaryPassword_state;
    private PropertyState $syncTime_state;
    private PropertyState $diaryCreateTime_state;
    private PropertyState $diaryLastEditTime_state;

    /**
     * Like each accessor below, this reads through the proxy with the attribute instead of the
     * field, so requery's state tracking applies. The Integer result is unboxed to int.
     */
    public int getDiaryId() {
        return $proxy.get(DIARY_ID);
    }

    /**
     * The proxy writes through DIARY_ID's Property, so requery sees the change instead of a bare
     * field write.
     */
    public void setDiaryId(int diaryId) {
        $proxy.set(DIARY_ID, diaryId);
    }

    public int getUserId() {
        return $proxy.get(USER_ID);
    }

    /**
     * Writes one of the two key attributes through the proxy.
     */
    public void setUserId(int userId) {
        $proxy.set(USER_ID, userId);
    }

    public String getDiaryTitle() {
        return $proxy.get(DIARY_TITLE);
    }

    public void setDiaryTitle(String diaryTitle) {
        $proxy.set(DIARY_TITLE, diaryTitle);
    }

    public String getPath() {
        return $proxy.get(PATH);
    }

    public void setPath(String path) {
        $proxy.set(PATH, path);
    }

    public String getDiaryEmotion() {
        return $proxy.get(DIARY_EMOTION);
    }

    public void setDiaryEmotion(String diaryEmotion) {
        $proxy.set(DIARY_EMOTION, diaryEmotion);
    }

    public String getDiaryTag() {
        return $proxy.get(DIARY_TAG);
    }

    public void setDiaryTag(String diaryTag) {
        $proxy.set(DIARY_TAG, diaryTag);
    }


    public void setIsDelete(boolean isDelete) {
        $proxy.set(IS_DELETE, isDelete);
    }

    public PasswordType getHasPassword() {
        return $proxy.get(HAS_PASSWORD);
    }

    /**
     * Accepts null because HAS_PASSWORD is nullable.
     */
    public void setHasPassword(PasswordType hasPassword) {
        $proxy.set(HAS_PASSWORD, hasPassword);
    }

    public String getDiaryPassword() {
        return $proxy.get(DIARY_PASSWORD);
    }

    public void setDiaryPassword(String diaryPassword) {
        $proxy.set(DIARY_PASSWORD, diaryPassword);
    }

    public Timestamp getSyncTime() {
        return $proxy.get(SYNC_TIME);
    }

    public void setSyncTime(Timestamp syncTime) {
        $proxy.set(SYNC_TIME, syncTime);
    }

    public Timestamp getDiaryCreateTime() {
        return $proxy.get(DIARY_CREATE_TIME);
    }

    public void setDiaryCreateTime(Timestamp diaryCreateTime) {
        $proxy.set(DIARY_CREATE_TIME, diaryCreateTime);
    }

    public Timestamp getDiaryLastEditTime() {
        return $proxy.get(DIARY_LAST_EDIT_TIME);
    }

    public void setDiaryLastEditTime(Timestamp diaryLastEditTime) {
        $proxy.set(DIARY_LAST_EDIT_TIME, diaryLastEditTime);
    }

    /**
     * Two diaries are equal only when their proxies are equal. A non-Diary argument, including
     * null, fails the instanceof check and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Diary && ((Diary) obj).$proxy.equals($proxy);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }
}
