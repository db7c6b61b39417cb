/*
 * Stores and reads cached user rows in the CacheUser SQLite table through Room. The constructor
 * prepares three reusable statements (a count update, a full delete and a delete of every row but
 * one sno) and an upsert adapter whose insert and update halves bind the same 51 columns in the
 * same order. Those halves flatten the nested member group, skin tone, skin type and affiliate
 * objects into prefixed columns and convert dates and lists with the three converter fields. Every
 * write method runs its statement inside a database transaction through CoroutinesRoom.execute,
 * while observeAll returns a Flow that re-reads the table when it changes and rebuilds a CacheUser
 * from the first row. Column order in the SQL strings, the bind indexes and the cursor reads must
 * stay in step.
 */
package app.cache.dao;

import app.cache.converter.ItemListConverter;
import app.cache.user.CacheAffiliateInformation;
import app.cache.user.CacheMemberGroup;
import app.cache.user.CacheSkinCategory;
import app.cache.user.CacheUser;

import app.converter.DateConverter;
import app.converter.StringListConverter;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of the cached user DAO, backed by the CacheUser table.
 */
public final class CacheUserDao extends CacheUserDaoBase {
    /**
     * Turns Date values into Long column values and back for all nine date columns (birthDate, the
     * three agreement times, lastNotifiedAt and the four order, connection and registration
     * dates), on both the write and the read side.
     */
    private final DateConverter __dateConverter = new DateConverter();
    /**
     * Turns the skinProblems list of CacheSkinCategory into the single skinProblems text column
     * and back; both bind methods and the reader call it only when the list or the stored text is
     * non-null.
     */
    private final ItemListConverter __itemListConverter = new ItemListConverter();
    /**
     * Turns experimentGroups into the experimentGroups text column and back; unlike the skin
     * problem list, the bind methods pass the list to listToString without a null check, and the
     * reader rejects a null result.
     */
    private final StringListConverter __stringListConverter = new StringListConverter();
    /**
     * Database that every shared statement, transaction, upsert and observed query in this class
     * runs against.
     */
    private final RoomDatabase __db;
    /**
     * Compiled once and handed out with acquire and release, so each use must release it in a
     * finally block or the next caller cannot reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateCounts;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllExcept;
    /**
     * Used only by insertUser: the insert half writes a new row, and when that insert hits an
     * existing sno the update half rewrites that row, so the table never holds two rows with one
     * sno.
     */
    private final EntityUpsertionAdapter<CacheUser> __upsertionAdapterOfCacheUser;

    /**
     * Builds the statements and adapters only; no SQL runs until one of the DAO methods is called.
     */
    public CacheUserDao(RoomDatabase __db) {
        this.__db = __db;
        __preparedStmtOfUpdateCounts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is 1 cartsCount, 2 likesCount, 3 favoritesCount, 4 sno, and
                // updateCounts binds in exactly this order. The newlines and spaces inside the
                // string are whitespace that SQLite ignores.
                return "\n        UPDATE CacheUser SET\n        cartsCount = ?,\n        likesCount = ?,\n        favoritesCount = ?\n        WHERE sno = ?\n        ";
            }
        };
        __preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties the table; used by deleteAll with nothing to bind.
                return "DELETE FROM CacheUser";
            }
        };
        __preparedStmtOfDeleteAllExcept = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps at most the row whose sno equals the bound value. For rows "a", "b" and
                // "c" with "b" bound, "a" and "c" are deleted; with "z" bound, all three go.
                return "DELETE FROM CacheUser WHERE sno!=?";
            }
        };
        // Inserts a new row, or updates the existing row with the same sno.
        __upsertionAdapterOfCacheUser = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<CacheUser>(__db) {
            @Override
            protected String createQuery() {
                // There are 51 column names and 51 placeholders, and placeholder N fills column N,
                // so bind index N below must supply that column. Adding or moving a column means
                // changing this list, both bind methods, the UPDATE string and the cursor reads
                // together.
                return "INSERT INTO `CacheUser` (`sno`,`isAnonymous`,`email`,`name`,`level`,`emoney`,`birthDate`,`profileImageUrl`,`couponsCount`,`cartsCount`,`likesCount`,`favoritesCount`,`ordersCount`,`qnasCount`,`mobile`,`reviewsCount`,`smsAgreedAt`,`pushAgreedAt`,`nightPushAgreedAt`,`likeFoldersCount`,`height`,`weight`,`top`,`bottom`,`shoes`,`skinProblems`,`lastNotifiedAt`,`age`,`ageRange`,`ordersCountInLast3month`,`ordersAmountInLast3month`,`lastOrderedDate`,`lastConnectedDate`,`firstOrderedDate`,`registeredDate`,`experimentGroups`,`availableReviewCount`,`availablePoint`,`customPersonalInfoCollectionAgreed`,`isStyleOnboardingTarget`,`isDefaultAddressRural`,`needOnboard`,`memberGroup_name`,`memberGroup_level`,`memberGroup_levelColor`,`memberGroup_levelImageUrl`,`skinTone_sno`,`skinTone_name`,`skinType_sno`,`skinType_name`,`memberGroup_isLinkCampaignAffiliator`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheUser entity) {
                // sno is bound with no null check, and it is the value the update half matches in
                // its WHERE clause when the insert conflicts.
                statement.bindString(1, entity.getSno());
                // Booleans are stored as 1 for true and 0 for false; the reader turns any non-zero
                // integer back into true.
                statement.bindLong(2, (long) (entity.isAnonymous() ? 1 : 0));
                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                // level, emoney and the count columns are plain numbers, bound directly with no
                // null handling.
                statement.bindLong(5, entity.getLevel());
                statement.bindLong(6, entity.getEmoney());
                // Each date goes through the converter first, and when the converter returns null
                // the column is set to NULL instead of a number, which the reader maps back to a
                // null Date.
                Long birthDate = __dateConverter.toTimestamp(entity.getBirthDate());
                if (birthDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, birthDate);
                }
                if (entity.getProfileImageUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getProfileImageUrl());
                }
                // Positions 9 through 14 take the six counters in the same order as the column
                // list: coupons, carts, likes, favorites, orders and qnas.
                statement.bindLong(9, entity.getCouponsCount());
                statement.bindLong(10, entity.getCartsCount());
                statement.bindLong(11, entity.getLikesCount());
                statement.bindLong(12, entity.getFavoritesCount());
                statement.bindLong(13, entity.getOrdersCount());
                statement.bindLong(14, entity.getQnasCount());
                if (entity.getMobile() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getMobile());
                }
                statement.bindLong(16, entity.getReviewsCount());
                Long smsAgreedAt = __dateConverter.toTimestamp(entity.getSmsAgreedAt());
                if (smsAgreedAt == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, smsAgreedAt);
                }
                Long pushAgreedAt = __dateConverter.toTimestamp(entity.getPushAgreedAt());
                if (pushAgreedAt == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, pushAgreedAt);
                }
                Long nightPushAgreedAt = __dateConverter.toTimestamp(entity.getNightPushAgreedAt());
                if (nightPushAgreedAt == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, nightPushAgreedAt);
                }
                statement.bindLong(20, entity.getLikeFoldersCount());
                // Height, weight, top, bottom, shoes and age are nullable Integers; each is
                // unboxed with intValue only after its null check, and a null becomes a NULL
                // column.
                if (entity.getHeight() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getHeight().intValue());
                }
                if (entity.getWeight() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getWeight().intValue());
                }
                if (entity.getTop() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getTop().intValue());
                }
                if (entity.getBottom() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getBottom().intValue());
                }
                if (entity.getShoes() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getShoes().intValue());
                }
                // The list is converted only when it is non-null, so a missing list is written as
                // NULL rather than as whatever text the converter would produce.
                List<CacheSkinCategory> skinProblemList = entity.getSkinProblems();
                Integer needOnboard = null;
                String skinProblems;
                if (skinProblemList == null) {
                    skinProblems = null;
                } else {
                    skinProblems = __itemListConverter.listToString(entity.getSkinProblems());
                }
                if (skinProblems == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, skinProblems);
                }
                Long lastNotifiedAt = __dateConverter.toTimestamp(entity.getLastNotifiedAt());
                if (lastNotifiedAt == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, lastNotifiedAt);
                }
                if (entity.getAge() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getAge().intValue());
                }
                if (entity.getAgeRange() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getAgeRange());
                }
                // Positions 30 and 31 take the three-month order count and order amount.
                statement.bindLong(30, entity.getOrdersCountInLast3month());
                statement.bindLong(31, entity.getOrdersAmountInLast3month());
                Long lastOrderedDate = __dateConverter.toTimestamp(entity.getLastOrderedDate());
                if (lastOrderedDate == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, lastOrderedDate);
                }
                Long lastConnectedDate = __dateConverter.toTimestamp(entity.getLastConnectedDate());
                if (lastConnectedDate == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, lastConnectedDate);
                }
                Long firstOrderedDate = __dateConverter.toTimestamp(entity.getFirstOrderedDate());
                if (firstOrderedDate == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, firstOrderedDate);
                }
                Long registeredDate = __dateConverter.toTimestamp(entity.getRegisteredDate());
                if (registeredDate == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, registeredDate);
                }
                // The converter's output goes straight to column 36, with NULL written only when
                // it returns null; the reader throws on a NULL here, so a stored NULL makes later
                // reads of this row fail.
                String experimentGroups = __stringListConverter.listToString(entity.getExperimentGroups());
                if (experimentGroups == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, experimentGroups);
                }
                // Positions 37 and 38 take the available review count and point balance.
                statement.bindLong(37, entity.getAvailableReviewCount());
                statement.bindLong(38, entity.getAvailablePoint());
                // Positions 39 to 41 are non-null booleans and always receive 1 or 0.
                statement.bindLong(39, (long) (entity.getCustomPersonalInfoCollectionAgreed() ? 1 : 0));
                statement.bindLong(40, (long) (entity.isStyleOnboardingTarget() ? 1 : 0));
                statement.bindLong(41, (long) (entity.isDefaultAddressRural() ? 1 : 0));
                // needOnboard is a three-state Boolean: null is stored as NULL, true as 1 and
                // false as 0. The Integer declared near the top of this method stays null unless
                // the entity has a value.
                if (entity.getNeedOnboard() != null) {
                    needOnboard = entity.getNeedOnboard().booleanValue() ? 1 : 0;
                }
                if (needOnboard == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, needOnboard.intValue());
                }
                // The member group is spread over columns 43 to 46. When the group is absent all
                // four are NULL, which is the exact condition the reader uses to rebuild a null
                // group; when present, name and level are bound without null checks while color
                // and image URL may be NULL.
                CacheMemberGroup memberGroup = entity.getMemberGroup();
                if (memberGroup != null) {
                    statement.bindString(43, memberGroup.getName());
                    statement.bindLong(44, memberGroup.getLevel());
                    if (memberGroup.getLevelColor() == null) {
                        statement.bindNull(45);
                    } else {
                        statement.bindString(45, memberGroup.getLevelColor());
                    }
                    if (memberGroup.getLevelImageUrl() == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, memberGroup.getLevelImageUrl());
                    }
                } else {
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                    statement.bindNull(46);
                }
                // Skin tone fills 47 and 48 and skin type fills 49 and 50, each pair becoming two
                // NULLs when the object is absent, matching the reader's both-NULL test.
                CacheSkinCategory skinTone = entity.getSkinTone();
                if (skinTone != null) {
                    statement.bindLong(47, skinTone.getSno());
                    statement.bindString(48, skinTone.getName());
                } else {
                    statement.bindNull(47);
                    statement.bindNull(48);
                }
                CacheSkinCategory skinType = entity.getSkinType();
                if (skinType != null) {
                    statement.bindLong(49, skinType.getSno());
                    statement.bindString(50, skinType.getName());
                } else {
                    statement.bindNull(49);
                    statement.bindNull(50);
                }
                // The affiliate flag is written to column 51,
                // memberGroup_isLinkCampaignAffiliator, but it comes from affiliateInformation
                // rather than the member group; an absent object gives NULL and a present one
                // gives 1 or 0.
                CacheAffiliateInformation affiliateInformation = entity.getAffiliateInformation();
                if (affiliateInformation != null) {
                    statement.bindLong(51, (long) (affiliateInformation.isLinkCampaignAffiliator() ? 1 : 0));
                } else {
                    statement.bindNull(51);
                }
            }
        }, new EntityDeletionOrUpdateAdapter<CacheUser>(__db) {
            @Override
            protected String createQuery() {
                // Sets the same 51 columns in the same order as the INSERT, with placeholder 52 in
                // the WHERE clause selecting the row by its current sno, so bind positions 1 to 51
                // below must mirror the insertion half exactly.
                return "UPDATE `CacheUser` SET `sno` = ?,`isAnonymous` = ?,`email` = ?,`name` = ?,`level` = ?,`emoney` = ?,`birthDate` = ?,`profileImageUrl` = ?,`couponsCount` = ?,`cartsCount` = ?,`likesCount` = ?,`favoritesCount` = ?,`ordersCount` = ?,`qnasCount` = ?,`mobile` = ?,`reviewsCount` = ?,`smsAgreedAt` = ?,`pushAgreedAt` = ?,`nightPushAgreedAt` = ?,`likeFoldersCount` = ?,`height` = ?,`weight` = ?,`top` = ?,`bottom` = ?,`shoes` = ?,`skinProblems` = ?,`lastNotifiedAt` = ?,`age` = ?,`ageRange` = ?,`ordersCountInLast3month` = ?,`ordersAmountInLast3month` = ?,`lastOrderedDate` = ?,`lastConnectedDate` = ?,`firstOrderedDate` = ?,`registeredDate` = ?,`experimentGroups` = ?,`availableReviewCount` = ?,`availablePoint` = ?,`customPersonalInfoCollectionAgreed` = ?,`isStyleOnboardingTarget` = ?,`isDefaultAddressRural` = ?,`needOnboard` = ?,`memberGroup_name` = ?,`memberGroup_level` = ?,`memberGroup_levelColor` = ?,`memberGroup_levelImageUrl` = ?,`skinTone_sno` = ?,`skinTone_name` = ?,`skinType_sno` = ?,`skinType_name` = ?,`memberGroup_isLinkCampaignAffiliator` = ? WHERE `sno` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheUser entity) {
                // Repeats the insertion binding one position at a time; a change to one bind
                // method has to be made in the other as well, or an upsert that takes the update
                // path would write different columns than a fresh insert.
                statement.bindString(1, entity.getSno());
                statement.bindLong(2, (long) (entity.isAnonymous() ? 1 : 0));
                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                statement.bindLong(5, entity.getLevel());
                statement.bindLong(6, entity.getEmoney());
                // Same date rule as the insert half: a null from the converter becomes a NULL
                // column.
                Long birthDate = __dateConverter.toTimestamp(entity.getBirthDate());
                if (birthDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, birthDate);
                }
                if (entity.getProfileImageUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getProfileImageUrl());
                }
                statement.bindLong(9, entity.getCouponsCount());
                statement.bindLong(10, entity.getCartsCount());
                statement.bindLong(11, entity.getLikesCount());
                statement.bindLong(12, entity.getFavoritesCount());
                statement.bindLong(13, entity.getOrdersCount());
                statement.bindLong(14, entity.getQnasCount());
                if (entity.getMobile() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getMobile());
                }
                statement.bindLong(16, entity.getReviewsCount());
                Long smsAgreedAt = __dateConverter.toTimestamp(entity.getSmsAgreedAt());
                if (smsAgreedAt == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, smsAgreedAt);
                }
                Long pushAgreedAt = __dateConverter.toTimestamp(entity.getPushAgreedAt());
                if (pushAgreedAt == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, pushAgreedAt);
                }
                Long nightPushAgreedAt = __dateConverter.toTimestamp(entity.getNightPushAgreedAt());
                if (nightPushAgreedAt == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, nightPushAgreedAt);
                }
                statement.bindLong(20, entity.getLikeFoldersCount());
                // Nullable body measurements are written as integers or NULL exactly as on the
                // insert path.
                if (entity.getHeight() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getHeight().intValue());
                }
                if (entity.getWeight() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getWeight().intValue());
                }
                if (entity.getTop() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getTop().intValue());
                }
                if (entity.getBottom() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getBottom().intValue());
                }
                if (entity.getShoes() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getShoes().intValue());
                }
                // As on the insert path, the skin problem list is converted only when non-null.
                List<CacheSkinCategory> skinProblemList = entity.getSkinProblems();
                Integer needOnboard = null;
                String skinProblems;
                if (skinProblemList == null) {
                    skinProblems = null;
                } else {
                    skinProblems = __itemListConverter.listToString(entity.getSkinProblems());
                }
                if (skinProblems == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, skinProblems);
                }
                Long lastNotifiedAt = __dateConverter.toTimestamp(entity.getLastNotifiedAt());
                if (lastNotifiedAt == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, lastNotifiedAt);
                }
                if (entity.getAge() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getAge().intValue());
                }
                if (entity.getAgeRange() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getAgeRange());
                }
                statement.bindLong(30, entity.getOrdersCountInLast3month());
                statement.bindLong(31, entity.getOrdersAmountInLast3month());
                Long lastOrderedDate = __dateConverter.toTimestamp(entity.getLastOrderedDate());
                if (lastOrderedDate == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, lastOrderedDate);
                }
                Long lastConnectedDate = __dateConverter.toTimestamp(entity.getLastConnectedDate());
                if (lastConnectedDate == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, lastConnectedDate);
                }
                Long firstOrderedDate = __dateConverter.toTimestamp(entity.getFirstOrderedDate());
                if (firstOrderedDate == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, firstOrderedDate);
                }
                Long registeredDate = __dateConverter.toTimestamp(entity.getRegisteredDate());
                if (registeredDate == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, registeredDate);
                }
                // The experiment group list is again converted without a null check; a NULL here
                // would make the reader throw.
                String experimentGroups = __stringListConverter.listToString(entity.getExperimentGroups());
                if (experimentGroups == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, experimentGroups);
                }
                statement.bindLong(37, entity.getAvailableReviewCount());
                statement.bindLong(38, entity.getAvailablePoint());
                statement.bindLong(39, (long) (entity.getCustomPersonalInfoCollectionAgreed() ? 1 : 0));
                statement.bindLong(40, (long) (entity.isStyleOnboardingTarget() ? 1 : 0));
                statement.bindLong(41, (long) (entity.isDefaultAddressRural() ? 1 : 0));
                // Three-state needOnboard again: NULL, 1 or 0.
                if (entity.getNeedOnboard() != null) {
                    needOnboard = entity.getNeedOnboard().booleanValue() ? 1 : 0;
                }
                if (needOnboard == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, needOnboard.intValue());
                }
                // Absent member group, skin tone, skin type or affiliate objects again write NULL
                // into every one of their columns.
                CacheMemberGroup memberGroup = entity.getMemberGroup();
                if (memberGroup != null) {
                    statement.bindString(43, memberGroup.getName());
                    statement.bindLong(44, memberGroup.getLevel());
                    if (memberGroup.getLevelColor() == null) {
                        statement.bindNull(45);
                    } else {
                        statement.bindString(45, memberGroup.getLevelColor());
                    }
                    if (memberGroup.getLevelImageUrl() == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, memberGroup.getLevelImageUrl());
                    }
                } else {
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                    statement.bindNull(46);
                }
                CacheSkinCategory skinTone = entity.getSkinTone();
                if (skinTone != null) {
                    statement.bindLong(47, skinTone.getSno());
                    statement.bindString(48, skinTone.getName());
                } else {
                    statement.bindNull(47);
                    statement.bindNull(48);
                }
                CacheSkinCategory skinType = entity.getSkinType();
                if (skinType != null) {
                    statement.bindLong(49, skinType.getSno());
                    statement.bindString(50, skinType.getName());
                } else {
                    statement.bindNull(49);
                    statement.bindNull(50);
                }
                // The affiliate flag again goes to column 51 from affiliateInformation.
                CacheAffiliateInformation affiliateInformation = entity.getAffiliateInformation();
                if (affiliateInformation != null) {
                    statement.bindLong(51, (long) (affiliateInformation.isLinkCampaignAffiliator() ? 1 : 0));
                } else {
                    statement.bindNull(51);
                }
                // WHERE `sno` = ?
                statement.bindString(52, entity.getSno());
            }
        });
    }

    /**
     * Returns an empty list because the three converters are created directly as fields of this
     * class instead of being supplied by the database.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object updateCounts(String sno, int cartsCount, int likesCount, int favoritesCount,
            Continuation<? super Unit> continuation) {
        // Runs the callable through Room's coroutine helper with the transaction flag set, and
        // completes the given continuation with Unit once the update has run.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before binding and released in the outer
                // finally, so it goes back to the pool even when the update or the transaction
                // throws.
                SupportSQLiteStatement statement = __preparedStmtOfUpdateCounts.acquire();
                statement.bindLong(1, cartsCount);
                statement.bindLong(2, likesCount);
                statement.bindLong(3, favoritesCount);
                // If no row has this sno the statement changes nothing and the method still
                // returns Unit; the affected row count is not checked.
                statement.bindString(4, sno);
                Unit result;
                try {
                    // The single UPDATE runs inside its own transaction so it commits as a unit
                    // with the database's other writers.
                    __db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Marked successful only after the statement returns; if
                        // executeUpdateDelete throws, this line is skipped and endTransaction
                        // rolls the change back.
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateCounts.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object deleteAllExcept(String sno, Continuation<? super Unit> continuation) {
        // Same acquire, transaction and release pattern as updateCounts, around the
        // delete-all-but-one statement.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAllExcept.acquire();
                // Binds the one sno to keep; every row whose sno differs is removed when the
                // statement runs.
                statement.bindString(1, sno);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAllExcept.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Same transaction and release pattern around the unconditional DELETE, which has no
        // parameters to bind.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        // Removes every row; on an empty table it is a no-op and still returns
                        // Unit.
                        statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAll.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    protected Flow<CacheUser> observeAll() {
        // The query is acquired once when the flow is built and reused by every re-run of the
        // callable below; it is released in finalize rather than after each read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CacheUser", 0);
        // Emits the first cached user, or null when the table is empty.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"CacheUser"}, new Callable<CacheUser>() {
            @Override
            public CacheUser call() throws Exception {
                // Each run opens a new cursor over the shared query and closes it in the finally
                // block below.
                Cursor cursor = DBUtil.query(__db, _statement, false, null);
                CacheUser user;
                try {
                    // Column positions are looked up by name, so the order of columns returned by
                    // SELECT * does not matter; getColumnIndexOrThrow throws if the table lacks
                    // any of these names.
                    int indexOfSno = CursorUtil.getColumnIndexOrThrow(cursor, "sno");
                    int indexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(cursor, "isAnonymous");
                    int indexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfLevel = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                    int indexOfEmoney = CursorUtil.getColumnIndexOrThrow(cursor, "emoney");
                    int indexOfBirthDate = CursorUtil.getColumnIndexOrThrow(cursor, "birthDate");
                    int indexOfProfileImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "profileImageUrl");
                    int indexOfCouponsCount = CursorUtil.getColumnIndexOrThrow(cursor, "couponsCount");
                    int indexOfCartsCount = CursorUtil.getColumnIndexOrThrow(cursor, "cartsCount");
                    int indexOfLikesCount = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
                    int indexOfFavoritesCount = CursorUtil.getColumnIndexOrThrow(cursor, "favoritesCount");
                    int indexOfOrdersCount = CursorUtil.getColumnIndexOrThrow(cursor, "ordersCount");
                    int indexOfQnasCount = CursorUtil.getColumnIndexOrThrow(cursor, "qnasCount");
                    int indexOfMobile = CursorUtil.getColumnIndexOrThrow(cursor, "mobile");
                    int indexOfReviewsCount = CursorUtil.getColumnIndexOrThrow(cursor, "reviewsCount");
                    int indexOfSmsAgreedAt = CursorUtil.getColumnIndexOrThrow(cursor, "smsAgreedAt");
                    int indexOfPushAgreedAt = CursorUtil.getColumnIndexOrThrow(cursor, "pushAgreedAt");
                    int indexOfNightPushAgreedAt = CursorUtil.getColumnIndexOrThrow(cursor, "nightPushAgreedAt");
                    int indexOfLikeFoldersCount = CursorUtil.getColumnIndexOrThrow(cursor, "likeFoldersCount");
                    int indexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int indexOfWeight = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int indexOfTop = CursorUtil.getColumnIndexOrThrow(cursor, "top");
                    int indexOfBottom = CursorUtil.getColumnIndexOrThrow(cursor, "bottom");
                    int indexOfShoes = CursorUtil.getColumnIndexOrThrow(cursor, "shoes");
                    int indexOfSkinProblems = CursorUtil.getColumnIndexOrThrow(cursor, "skinProblems");
                    int indexOfLastNotifiedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastNotifiedAt");
                    int indexOfAge = CursorUtil.getColumnIndexOrThrow(cursor, "age");
                    int indexOfAgeRange = CursorUtil.getColumnIndexOrThrow(cursor, "ageRange");
                    int indexOfOrdersCountInLast3month = CursorUtil.getColumnIndexOrThrow(cursor, "ordersCountInLast3month");
                    int indexOfOrdersAmountInLast3month = CursorUtil.getColumnIndexOrThrow(cursor, "ordersAmountInLast3month");
                    int indexOfLastOrderedDate = CursorUtil.getColumnIndexOrThrow(cursor, "lastOrderedDate");
                    int indexOfLastConnectedDate = CursorUtil.getColumnIndexOrThrow(cursor, "lastConnectedDate");
                    int indexOfFirstOrderedDate = CursorUtil.getColumnIndexOrThrow(cursor, "firstOrderedDate");
                    int indexOfRegisteredDate = CursorUtil.getColumnIndexOrThrow(cursor, "registeredDate");
                    int indexOfExperimentGroups = CursorUtil.getColumnIndexOrThrow(cursor, "experimentGroups");
                    int indexOfAvailableReviewCount = CursorUtil.getColumnIndexOrThrow(cursor, "availableReviewCount");
                    int indexOfAvailablePoint = CursorUtil.getColumnIndexOrThrow(cursor, "availablePoint");
                    int indexOfCustomPersonalInfoCollectionAgreed = CursorUtil.getColumnIndexOrThrow(cursor, "customPersonalInfoCollectionAgreed");
                    int indexOfIsStyleOnboardingTarget = CursorUtil.getColumnIndexOrThrow(cursor, "isStyleOnboardingTarget");
                    int indexOfIsDefaultAddressRural = CursorUtil.getColumnIndexOrThrow(cursor, "isDefaultAddressRural");
                    int indexOfNeedOnboard = CursorUtil.getColumnIndexOrThrow(cursor, "needOnboard");
                    int indexOfMemberGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "memberGroup_name");
                    int indexOfMemberGroupLevel = CursorUtil.getColumnIndexOrThrow(cursor, "memberGroup_level");
                    int indexOfMemberGroupLevelColor = CursorUtil.getColumnIndexOrThrow(cursor, "memberGroup_levelColor");
                    int indexOfMemberGroupLevelImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "memberGroup_levelImageUrl");
                    int indexOfSkinToneSno = CursorUtil.getColumnIndexOrThrow(cursor, "skinTone_sno");
                    int indexOfSkinToneName = CursorUtil.getColumnIndexOrThrow(cursor, "skinTone_name");
                    int indexOfSkinTypeSno = CursorUtil.getColumnIndexOrThrow(cursor, "skinType_sno");
                    int indexOfSkinTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "skinType_name");
                    int indexOfIsLinkCampaignAffiliator = CursorUtil.getColumnIndexOrThrow(cursor, "memberGroup_isLinkCampaignAffiliator");
                    // Only the first row is read. The query has no ORDER BY, so when the table
                    // holds several rows the user emitted is whichever row SQLite returns first.
                    if (cursor.moveToFirst()) {
                        String sno = cursor.getString(indexOfSno);
                        // Any non-zero value reads as true, matching the 1 and 0 written by the
                        // bind methods.
                        boolean isAnonymous = cursor.getInt(indexOfIsAnonymous) != 0;
                        String email = cursor.isNull(indexOfEmail) ? null : cursor.getString(indexOfEmail);
                        String name = cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName);
                        int level = cursor.getInt(indexOfLevel);
                        long emoney = cursor.getLong(indexOfEmoney);
                        // Each date column is checked for NULL before getLong, so a NULL becomes a
                        // null Long, then a Date from the converter, instead of a numeric value.
                        Long birthDateValue = cursor.isNull(indexOfBirthDate) ? null : Long.valueOf(cursor.getLong(indexOfBirthDate));
                        Date birthDate = __dateConverter.toDate(birthDateValue);
                        String profileImageUrl = cursor.isNull(indexOfProfileImageUrl) ? null : cursor.getString(indexOfProfileImageUrl);
                        int couponsCount = cursor.getInt(indexOfCouponsCount);
                        int cartsCount = cursor.getInt(indexOfCartsCount);
                        int likesCount = cursor.getInt(indexOfLikesCount);
                        int favoritesCount = cursor.getInt(indexOfFavoritesCount);
                        int ordersCount = cursor.getInt(indexOfOrdersCount);
                        int qnasCount = cursor.getInt(indexOfQnasCount);
                        String mobile;
                        // Nullable text columns are checked first so a NULL stays null in the
                        // entity.
                        if (cursor.isNull(indexOfMobile)) {
                            mobile = null;
                        } else {
                            mobile = cursor.getString(indexOfMobile);
                        }
                        int reviewsCount = cursor.getInt(indexOfReviewsCount);
                        Long smsAgreedAtValue = cursor.isNull(indexOfSmsAgreedAt) ? null : Long.valueOf(cursor.getLong(indexOfSmsAgreedAt));
                        Date smsAgreedAt = __dateConverter.toDate(smsAgreedAtValue);
                        Long pushAgreedAtValue = cursor.isNull(indexOfPushAgreedAt) ? null : Long.valueOf(cursor.getLong(indexOfPushAgreedAt));
                        Date pushAgreedAt = __dateConverter.toDate(pushAgreedAtValue);
                        Long nightPushAgreedAtValue = cursor.isNull(indexOfNightPushAgreedAt) ? null : Long.valueOf(cursor.getLong(indexOfNightPushAgreedAt));
                        Date nightPushAgreedAt = __dateConverter.toDate(nightPushAgreedAtValue);
                        int likeFoldersCount = cursor.getInt(indexOfLikeFoldersCount);
                        Integer height;
                        // Nullable Integer columns follow the same pattern: NULL becomes null,
                        // anything else is read with getInt and boxed.
                        if (cursor.isNull(indexOfHeight)) {
                            height = null;
                        } else {
                            height = cursor.getInt(indexOfHeight);
                        }
                        Integer weight;
                        if (cursor.isNull(indexOfWeight)) {
                            weight = null;
                        } else {
                            weight = cursor.getInt(indexOfWeight);
                        }
                        Integer top;
                        if (cursor.isNull(indexOfTop)) {
                            top = null;
                        } else {
                            top = cursor.getInt(indexOfTop);
                        }
                        Integer bottom;
                        if (cursor.isNull(indexOfBottom)) {
                            bottom = null;
                        } else {
                            bottom = cursor.getInt(indexOfBottom);
                        }
                        Integer shoes;
                        if (cursor.isNull(indexOfShoes)) {
                            shoes = null;
                        } else {
                            shoes = cursor.getInt(indexOfShoes);
                        }
                        String skinProblemsValue;
                        if (cursor.isNull(indexOfSkinProblems)) {
                            skinProblemsValue = null;
                        } else {
                            skinProblemsValue = cursor.getString(indexOfSkinProblems);
                        }
                        List<CacheSkinCategory> skinProblems;
                        // The skin problem converter is called only for stored non-null text,
                        // mirroring the write side.
                        if (skinProblemsValue == null) {
                            skinProblems = null;
                        } else {
                            skinProblems = __itemListConverter.stringToList(skinProblemsValue);
                        }
                        Long lastNotifiedAtValue = cursor.isNull(indexOfLastNotifiedAt) ? null : Long.valueOf(cursor.getLong(indexOfLastNotifiedAt));
                        Date lastNotifiedAt = __dateConverter.toDate(lastNotifiedAtValue);
                        Integer age;
                        if (cursor.isNull(indexOfAge)) {
                            age = null;
                        } else {
                            age = cursor.getInt(indexOfAge);
                        }
                        String ageRange;
                        if (cursor.isNull(indexOfAgeRange)) {
                            ageRange = null;
                        } else {
                            ageRange = cursor.getString(indexOfAgeRange);
                        }
                        int ordersCountInLast3month = cursor.getInt(indexOfOrdersCountInLast3month);
                        // Reads the order amount for the last three months that the bind methods
                        // write at position 31.
                        int ordersAmountInLast3month = cursor.getInt(indexOfOrdersAmountInLast3month);
                        Long lastOrderedDateValue = cursor.isNull(indexOfLastOrderedDate) ? null : Long.valueOf(cursor.getLong(indexOfLastOrderedDate));
                        Date lastOrderedDate = __dateConverter.toDate(lastOrderedDateValue);
                        Long lastConnectedDateValue = cursor.isNull(indexOfLastConnectedDate) ? null : Long.valueOf(cursor.getLong(indexOfLastConnectedDate));
                        Date lastConnectedDate = __dateConverter.toDate(lastConnectedDateValue);
                        Long firstOrderedDateValue = cursor.isNull(indexOfFirstOrderedDate) ? null : Long.valueOf(cursor.getLong(indexOfFirstOrderedDate));
                        Date firstOrderedDate = __dateConverter.toDate(firstOrderedDateValue);
                        Long registeredDateValue = cursor.isNull(indexOfRegisteredDate) ? null : Long.valueOf(cursor.getLong(indexOfRegisteredDate));
                        Date registeredDate = __dateConverter.toDate(registeredDateValue);
                        String experimentGroupsValue;
                        if (cursor.isNull(indexOfExperimentGroups)) {
                            experimentGroupsValue = null;
                        } else {
                            experimentGroupsValue = cursor.getString(indexOfExperimentGroups);
                        }
                        List<String> experimentGroups;
                        if (experimentGroupsValue == null) {
                            experimentGroups = null;
                        } else {
                            // The stored text is turned back into a list only when the column is
                            // non-null.
                            experimentGroups = __stringListConverter.stringToList(experimentGroupsValue);
                        }
                        // experimentGroups must not be null: a NULL column or a null result from
                        // the converter throws IllegalStateException, which fails this read
                        // instead of emitting a user without the list.
                        if (experimentGroups == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                        }
                        int availableReviewCount = cursor.getInt(indexOfAvailableReviewCount);
                        int availablePoint = cursor.getInt(indexOfAvailablePoint);
                        boolean customPersonalInfoCollectionAgreed;
                        // Each of these three flags is false only for a stored 0; any other
                        // integer reads as true.
                        if (cursor.getInt(indexOfCustomPersonalInfoCollectionAgreed) != 0) {
                            customPersonalInfoCollectionAgreed = true;
                        } else {
                            customPersonalInfoCollectionAgreed = false;
                        }
                        boolean isStyleOnboardingTarget;
                        if (cursor.getInt(indexOfIsStyleOnboardingTarget) != 0) {
                            isStyleOnboardingTarget = true;
                        } else {
                            isStyleOnboardingTarget = false;
                        }
                        boolean isDefaultAddressRural;
                        if (cursor.getInt(indexOfIsDefaultAddressRural) != 0) {
                            isDefaultAddressRural = true;
                        } else {
                            isDefaultAddressRural = false;
                        }
                        // Reverses the three-state encoding: NULL gives null, 0 gives false and
                        // any other value, for example 1, gives true.
                        Integer needOnboardValue;
                        if (cursor.isNull(indexOfNeedOnboard)) {
                            needOnboardValue = null;
                        } else {
                            needOnboardValue = cursor.getInt(indexOfNeedOnboard);
                        }
                        Boolean needOnboard;
                        if (needOnboardValue == null) {
                            needOnboard = null;
                        } else {
                            needOnboard = needOnboardValue.intValue() != 0;
                        }
                        CacheMemberGroup memberGroup;
                        // The member group is null only when all four of its columns are NULL. If
                        // any one is set, for example only memberGroup_levelColor, a
                        // CacheMemberGroup is built from all four columns, with color and image
                        // URL allowed to be null.
                        if (cursor.isNull(indexOfMemberGroupName) && (cursor.isNull(indexOfMemberGroupLevel) && (cursor.isNull(indexOfMemberGroupLevelColor) && cursor.isNull(indexOfMemberGroupLevelImageUrl)))) {
                            memberGroup = null;
                        } else {
                            String memberGroupName = cursor.getString(indexOfMemberGroupName);
                            int memberGroupLevel = cursor.getInt(indexOfMemberGroupLevel);
                            String levelColor = cursor.isNull(indexOfMemberGroupLevelColor) ? null : cursor.getString(indexOfMemberGroupLevelColor);
                            String levelImageUrl = cursor.isNull(indexOfMemberGroupLevelImageUrl) ? null : cursor.getString(indexOfMemberGroupLevelImageUrl);
                            memberGroup = new CacheMemberGroup(memberGroupName, memberGroupLevel, levelColor, levelImageUrl);
                        }
                        CacheSkinCategory skinTone;
                        // Skin tone is null only when both its sno and name columns are NULL;
                        // otherwise a CacheSkinCategory is built from the two values.
                        if (cursor.isNull(indexOfSkinToneSno) && cursor.isNull(indexOfSkinToneName)) {
                            skinTone = null;
                        } else {
                            long categorySno = cursor.getLong(indexOfSkinToneSno);
                            String categoryName = cursor.getString(indexOfSkinToneName);
                            skinTone = new CacheSkinCategory(categorySno, categoryName);
                        }
                        CacheSkinCategory skinType;
                        // Skin type follows the same both-NULL rule over its own pair of columns.
                        if (cursor.isNull(indexOfSkinTypeSno) && cursor.isNull(indexOfSkinTypeName)) {
                            skinType = null;
                        } else {
                            long categorySno = cursor.getLong(indexOfSkinTypeSno);
                            String categoryName = cursor.getString(indexOfSkinTypeName);
                            skinType = new CacheSkinCategory(categorySno, categoryName);
                        }
                        CacheAffiliateInformation affiliateInformation;
                        // Affiliate information is present whenever column 51 is non-NULL, so a
                        // stored 0 yields an object whose flag is false rather than a null object.
                        if (!cursor.isNull(indexOfIsLinkCampaignAffiliator)) {
                            boolean isLinkCampaignAffiliator = cursor.getInt(indexOfIsLinkCampaignAffiliator) != 0;
                            affiliateInformation = new CacheAffiliateInformation(isLinkCampaignAffiliator);
                        } else {
                            affiliateInformation = null;
                        }
                        // Arguments follow CacheUser's constructor order, not the column order:
                        // the member group comes right after reviewsCount, and skin tone and skin
                        // type come before skinProblems, so match any change against the
                        // constructor.
                        user = new CacheUser(sno, isAnonymous, email, name, level, emoney, birthDate, profileImageUrl, couponsCount, cartsCount, likesCount, favoritesCount, ordersCount, qnasCount, mobile, reviewsCount, memberGroup, smsAgreedAt,
                                pushAgreedAt, nightPushAgreedAt, likeFoldersCount, height, weight, top, bottom, shoes, skinTone, skinType, skinProblems, lastNotifiedAt,
                                age, ageRange, ordersCountInLast3month, ordersAmountInLast3month, lastOrderedDate, lastConnectedDate, firstOrderedDate, registeredDate, experimentGroups, availableReviewCount, availablePoint, customPersonalInfoCollectionAgreed, isStyleOnboardingTarget, isDefaultAddressRural, needOnboard, affiliateInformation);
                    } else {
                        // An empty table yields null, which the flow emits as is.
                        user = null;
                    }
                } finally {
                    // Closed in finally so the cursor is released even when a column lookup fails
                    // or the experiment group check throws.
                    cursor.close();
                }
                return user;
            }

            @Override
            protected void finalize() {
                // Releases the shared query when the callable object is finalized, that is after
                // Room no longer holds the flow's callable, because every re-run of the flow
                // reuses the same query.
                _statement.release();
            }
        });
    }

    @Override
    public Object insertUser(CacheUser user, Continuation<? super Long> continuation) {
        // Runs the upsert through the coroutine helper with the transaction flag set and completes
        // the continuation with the returned id.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The transaction makes the insert attempt and any fallback update through the
                // adapter commit together or not at all.
                __db.beginTransaction();
                Long id;
                try {
                    // Tries the 51-column INSERT first; when a row with the same sno already
                    // exists, the adapter binds the same entity to the UPDATE half instead, and
                    // the id it reports is returned to the caller.
                    id = __upsertionAdapterOfCacheUser.upsertAndReturnId(user);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return id;
            }
        }, continuation);
    }
}
