/*
 * Connects Realm's per-model operations to the proxy classes of 30 content model types that this
 * module covers. A static, unmodifiable set of those model classes is built once when the class
 * loads. Most methods then run an if/else chain that compares the incoming class, or its simple
 * name, by exact equality and forwards their arguments to a static method or constructor of the
 * matching proxy. Two methods convert between model classes and their simple names, and one builds
 * a map from each class to a value its proxy supplies. Several methods return a fixed answer for
 * each class. Most methods throw for any class outside the 30, so the set and every chain have to
 * list the same types.
 */
package io.realm;

import com.fenmezo.nurinori.pdm.model.contents.Activity_Recommend;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Edu;
import com.fenmezo.nurinori.pdm.model.contents.Contents_English;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Environment;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Exercise;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Goods;
import com.fenmezo.nurinori.pdm.model.contents.Contents_HanSoo;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Nature;
import com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess;
import com.fenmezo.nurinori.pdm.model.contents.Contents_OXPang;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Open_YM;
import com.fenmezo.nurinori.pdm.model.contents.Contents_PangPang;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Safety;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Song;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Sound;
import com.fenmezo.nurinori.pdm.model.contents.Contents_SpecialDay;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Story;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Version;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.contents.Info_Holiday;
import com.fenmezo.nurinori.pdm.model.contents.Info_Year_Week;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Day;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Month;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Week;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.RealmString;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Because the class has no public modifier, only code in the io.realm package can refer to it by
 * name. Every override below that dispatches on a class must list the same types as modelClasses.
 * A type that is in the set but missing from one chain reaches that chain's else branch and
 * throws.
 */
@RealmModule
class ContentsModuleMediator extends RealmProxyMediator {

    /**
     * Raw Set of the 30 model Class objects. Being static, it is shared by every instance. k hands
     * back this same object on each call, so all callers see one set that cannot be changed
     * through this view.
     */
    private static final Set modelClasses;
    static {
        // 30 is only the initial capacity, not a limit. The backing HashMap rounds it up to 32
        // buckets and, at the default load factor of 0.75, has a threshold of 24. Adding the 25th
        // class therefore resizes the table once to 64, and all 30 entries still fit.
        Set set = new HashSet(30);
        // A HashSet keeps no insertion order, so the order of these adds has no effect on lookups.
        // The same 30 classes appear in this same order in every dispatch chain below, so a chain
        // can be compared against this list line by line when a model is added or removed.
        set.add(SourceFile.class);
        set.add(RealmString.class);
        set.add(RealmInteger.class);
        set.add(Plan_Week.class);
        set.add(Plan_Month.class);
        set.add(Plan_Day.class);
        set.add(Info_Year_Week.class);
        set.add(Info_Holiday.class);
        set.add(Download_Contents.class);
        set.add(Contents_Version.class);
        set.add(Contents_Story.class);
        set.add(Contents_SpecialDay.class);
        set.add(Contents_Sound.class);
        set.add(Contents_Song.class);
        set.add(Contents_Safety.class);
        set.add(Contents_PangPang.class);
        set.add(Contents_Open_YM.class);
        set.add(Contents_OXPang.class);
        set.add(Contents_NuriProcess.class);
        set.add(Contents_Nature.class);
        set.add(Contents_HanSoo.class);
        set.add(Contents_Goods.class);
        set.add(Contents_File.class);
        set.add(Contents_Exercise.class);
        set.add(Contents_Environment.class);
        set.add(Contents_English.class);
        set.add(Contents_Edu.class);
        set.add(Contents_Activity.class);
        set.add(CategoryCode.class);
        set.add(Activity_Recommend.class);
        // The local set is not referenced again after this line, so its contents are fixed once
        // class initialisation finishes. Any add, remove or clear through modelClasses throws
        // UnsupportedOperationException.
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Finds the model class of realmObject, then passes the object, the update flag, the cache map
     * and the excluded field set to the matching proxy's static method, together with that class's
     * column info. The proxy's result goes through clazz.cast and is returned. For example, a
     * Plan_Week proxy instance resolves to Plan_Week.class. Its column info comes from
     * realm.M().h(Plan_Week.class), cast to Plan_WeekColumnInfo, and Plan_WeekRealmProxy.C5
     * receives all six values.
     */
    @Override
    public RealmModel c(Realm realm, RealmModel realmObject, boolean update, Map cache, Set excludeFields) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());

        // The tests use equals rather than instanceof. A subclass of a model class that is not a
        // RealmObjectProxy therefore resolves to the subclass itself, matches no branch and
        // reaches the throw at the end. Only one branch can ever match. The order only decides the
        // number of comparisons: SourceFile takes one and Activity_Recommend takes thirty.
        if (clazz.equals(SourceFile.class)) {
            // The column-info cast must name the nested type of the same proxy as the branch. If
            // realm.M().h handed back a different ColumnInfo type, the cast would throw
            // ClassCastException before the proxy runs. clazz.cast then checks at run time that
            // the proxy returned a SourceFile.
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy.K5(realm, (com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy.SourceFileColumnInfo) realm.M().h(SourceFile.class), (SourceFile) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(RealmString.class)) {
            // RealmString and RealmInteger both call a method named t5, each on its own proxy
            // class. The same method name on different proxies does not make the calls related, so
            // check each branch against its proxy class rather than the method name.
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy.t5(realm, (com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy.RealmStringColumnInfo) realm.M().h(RealmString.class), (RealmString) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(RealmInteger.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy.t5(realm, (com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy.RealmIntegerColumnInfo) realm.M().h(RealmInteger.class), (RealmInteger) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Plan_Week.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy.C5(realm, (com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy.Plan_WeekColumnInfo) realm.M().h(Plan_Week.class), (Plan_Week) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Plan_Month.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy.B5(realm, (com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy.Plan_MonthColumnInfo) realm.M().h(Plan_Month.class), (Plan_Month) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Plan_Day.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy.v5(realm, (com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy.Plan_DayColumnInfo) realm.M().h(Plan_Day.class), (Plan_Day) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Info_Year_Week.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy.x5(realm, (com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy.Info_Year_WeekColumnInfo) realm.M().h(Info_Year_Week.class), (Info_Year_Week) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Info_Holiday.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy.y5(realm, (com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy.Info_HolidayColumnInfo) realm.M().h(Info_Holiday.class), (Info_Holiday) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Download_Contents.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy.E5(realm, (com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy.Download_ContentsColumnInfo) realm.M().h(Download_Contents.class), (Download_Contents) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Version.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy.A5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy.Contents_VersionColumnInfo) realm.M().h(Contents_Version.class), (Contents_Version) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Story.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy.z5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy.Contents_StoryColumnInfo) realm.M().h(Contents_Story.class), (Contents_Story) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_SpecialDay.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy.z5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy.Contents_SpecialDayColumnInfo) realm.M().h(Contents_SpecialDay.class), (Contents_SpecialDay) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Sound.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy.H5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy.Contents_SoundColumnInfo) realm.M().h(Contents_Sound.class), (Contents_Sound) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Song.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy.z5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy.Contents_SongColumnInfo) realm.M().h(Contents_Song.class), (Contents_Song) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Safety.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy.C5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy.Contents_SafetyColumnInfo) realm.M().h(Contents_Safety.class), (Contents_Safety) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_PangPang.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy.F5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy.Contents_PangPangColumnInfo) realm.M().h(Contents_PangPang.class), (Contents_PangPang) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Open_YM.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy.x5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy.Contents_Open_YMColumnInfo) realm.M().h(Contents_Open_YM.class), (Contents_Open_YM) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_OXPang.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy.z5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy.Contents_OXPangColumnInfo) realm.M().h(Contents_OXPang.class), (Contents_OXPang) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_NuriProcess.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy.F5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy.Contents_NuriProcessColumnInfo) realm.M().h(Contents_NuriProcess.class), (Contents_NuriProcess) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Nature.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy.x5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy.Contents_NatureColumnInfo) realm.M().h(Contents_Nature.class), (Contents_Nature) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_HanSoo.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy.z5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy.Contents_HanSooColumnInfo) realm.M().h(Contents_HanSoo.class), (Contents_HanSoo) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Goods.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy.G5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy.Contents_GoodsColumnInfo) realm.M().h(Contents_Goods.class), (Contents_Goods) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_File.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy.G5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy.Contents_FileColumnInfo) realm.M().h(Contents_File.class), (Contents_File) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Exercise.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy.z5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy.Contents_ExerciseColumnInfo) realm.M().h(Contents_Exercise.class), (Contents_Exercise) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Environment.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy.C5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy.Contents_EnvironmentColumnInfo) realm.M().h(Contents_Environment.class), (Contents_Environment) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_English.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy.A5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy.Contents_EnglishColumnInfo) realm.M().h(Contents_English.class), (Contents_English) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Edu.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy.A5(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy.Contents_EduColumnInfo) realm.M().h(Contents_Edu.class), (Contents_Edu) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Contents_Activity.class)) {
            // Contents_Activity's proxy methods end in 6 (q6 here, with r6, s6, u6 and v6 further
            // down), where the other proxies end in 5. Nothing in this class depends on that
            // difference. It only matters when checking that a branch calls the right method.
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy.q6(realm, (com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy.Contents_ActivityColumnInfo) realm.M().h(Contents_Activity.class), (Contents_Activity) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(CategoryCode.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy.M5(realm, (com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy.CategoryCodeColumnInfo) realm.M().h(CategoryCode.class), (CategoryCode) realmObject, update, cache, excludeFields));
        } else if (clazz.equals(Activity_Recommend.class)) {
            return clazz.cast(com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy.v5(realm, (com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy.Activity_RecommendColumnInfo) realm.M().h(Activity_Recommend.class), (Activity_Recommend) realmObject, update, cache, excludeFields));
        } else {
            // Reached only when the resolved class is none of the 30. The value
            // RealmProxyMediator.i builds from that class is thrown, so an unknown type never
            // reaches any proxy method.
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Builds the ColumnInfo for one model class by passing schemaInfo straight to the matching
     * proxy's static method. Nothing is cached here, so every call returns whatever that proxy
     * method produces for the given schema. For example, d(Contents_Sound.class, info) returns
     * Contents_SoundRealmProxy.I5(info), and d(Contents_Activity.class, info) returns
     * Contents_ActivityRealmProxy.r6(info).
     */
    @Override
    public ColumnInfo d(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // This call comes before any comparison, so anything it throws for clazz happens before a
        // proxy method is reached. Of the class-taking methods, only d, n and s call checkClass;
        // c, e, q, u, r and p do not.
        checkClass(clazz);

        // The tests run in the same order as in c, with exact equality, so the first match is the
        // only match. The proxy method names differ from c: SourceFile uses K5 there and L5 here.
        // Each chain has to be read against its own proxy calls.
        if (clazz.equals(SourceFile.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy.L5(schemaInfo);
        } else if (clazz.equals(RealmString.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy.u5(schemaInfo);
        } else if (clazz.equals(RealmInteger.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy.u5(schemaInfo);
        } else if (clazz.equals(Plan_Week.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy.D5(schemaInfo);
        } else if (clazz.equals(Plan_Month.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy.C5(schemaInfo);
        } else if (clazz.equals(Plan_Day.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy.w5(schemaInfo);
        } else if (clazz.equals(Info_Year_Week.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy.y5(schemaInfo);
        } else if (clazz.equals(Info_Holiday.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy.z5(schemaInfo);
        } else if (clazz.equals(Download_Contents.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy.F5(schemaInfo);
        } else if (clazz.equals(Contents_Version.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy.B5(schemaInfo);
        } else if (clazz.equals(Contents_Story.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy.A5(schemaInfo);
        } else if (clazz.equals(Contents_SpecialDay.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy.A5(schemaInfo);
        } else if (clazz.equals(Contents_Sound.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy.I5(schemaInfo);
        } else if (clazz.equals(Contents_Song.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy.A5(schemaInfo);
        } else if (clazz.equals(Contents_Safety.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy.D5(schemaInfo);
        } else if (clazz.equals(Contents_PangPang.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy.G5(schemaInfo);
        } else if (clazz.equals(Contents_Open_YM.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy.y5(schemaInfo);
        } else if (clazz.equals(Contents_OXPang.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy.A5(schemaInfo);
        } else if (clazz.equals(Contents_NuriProcess.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy.G5(schemaInfo);
        } else if (clazz.equals(Contents_Nature.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy.y5(schemaInfo);
        } else if (clazz.equals(Contents_HanSoo.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy.A5(schemaInfo);
        } else if (clazz.equals(Contents_Goods.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy.H5(schemaInfo);
        } else if (clazz.equals(Contents_File.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy.H5(schemaInfo);
        } else if (clazz.equals(Contents_Exercise.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy.A5(schemaInfo);
        } else if (clazz.equals(Contents_Environment.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy.D5(schemaInfo);
        } else if (clazz.equals(Contents_English.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy.B5(schemaInfo);
        } else if (clazz.equals(Contents_Edu.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy.B5(schemaInfo);
        } else if (clazz.equals(Contents_Activity.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy.r6(schemaInfo);
        } else if (clazz.equals(CategoryCode.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy.N5(schemaInfo);
        } else if (clazz.equals(Activity_Recommend.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy.w5(schemaInfo);
        } else {
            // Thrown only for a class that passed the earlier check but matches none of the 30
            // branches.
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Chooses the branch from the direct superclass of realmObject. It passes the object, the
     * literal 0, maxDepth and cache to that proxy's static method and returns the result through
     * superclass.cast. Unlike c and q, there is no RealmObjectProxy test. A plain Plan_Day
     * instance therefore selects the branch for whatever class Plan_Day extends, not the Plan_Day
     * branch, and goes to the else branch unless that parent is itself one of the 30.
     */
    @Override
    public RealmModel e(RealmModel realmObject, int maxDepth, Map cache) {
        // A null realmObject throws NullPointerException at getClass here, before any branch runs.
        // The unchecked cast only lets superclass.cast be applied to each proxy result; it
        // performs no check of its own.
        @SuppressWarnings("unchecked") Class<RealmModel> superclass = (Class<RealmModel>) realmObject.getClass().getSuperclass();

        // Example: a Contents_Edu proxy's direct superclass is Contents_Edu. It reaches the
        // Contents_Edu branch and returns Contents_EduRealmProxy.C5(obj, 0, maxDepth, cache), cast
        // back to Contents_Edu.
        if (superclass.equals(SourceFile.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy.M5((SourceFile) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(RealmString.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy.v5((RealmString) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(RealmInteger.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy.v5((RealmInteger) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Plan_Week.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy.E5((Plan_Week) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Plan_Month.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy.D5((Plan_Month) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Plan_Day.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy.x5((Plan_Day) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Info_Year_Week.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy.z5((Info_Year_Week) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Info_Holiday.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy.A5((Info_Holiday) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Download_Contents.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy.G5((Download_Contents) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Version.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy.C5((Contents_Version) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Story.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy.B5((Contents_Story) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_SpecialDay.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy.B5((Contents_SpecialDay) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Sound.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy.J5((Contents_Sound) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Song.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy.B5((Contents_Song) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Safety.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy.E5((Contents_Safety) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_PangPang.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy.H5((Contents_PangPang) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Open_YM.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy.z5((Contents_Open_YM) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_OXPang.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy.B5((Contents_OXPang) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_NuriProcess.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy.H5((Contents_NuriProcess) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Nature.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy.z5((Contents_Nature) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_HanSoo.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy.B5((Contents_HanSoo) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Goods.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy.I5((Contents_Goods) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_File.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy.I5((Contents_File) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Exercise.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy.B5((Contents_Exercise) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Environment.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy.E5((Contents_Environment) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_English.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy.C5((Contents_English) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Edu.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy.C5((Contents_Edu) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Contents_Activity.class)) {
            // Contents_Activity again uses the method ending in 6, here s6, in the same argument
            // order as the other branches.
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy.s6((Contents_Activity) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(CategoryCode.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy.O5((CategoryCode) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(Activity_Recommend.class)) {
            return superclass.cast(com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy.x5((Activity_Recommend) realmObject, 0, maxDepth, cache));
        } else {
            // The exception is built from the superclass, not from the object's own class. A
            // caller seeing it therefore sees the parent type that failed to match.
            throw RealmProxyMediator.i(superclass);
        }
    }

    /**
     * Maps a model's simple class name to its Class object by exact, case-sensitive String.equals.
     * It is the inverse of n, so g(n(X.class)) returns X.class for each of the 30 types. For
     * example, g("Info_Holiday") returns Info_Holiday.class. The strings "info_holiday",
     * "Info_Holiday " and the package-qualified name all match nothing and reach the throw at the
     * end.
     */
    @Override
    public Class g(String className) {
        // Runs before the comparisons. If a null className got past it, the first equals call
        // would throw NullPointerException, because className is the receiver of every equals.
        checkClassName(className);

        // The literals here must match the ones returned by n character for character. Changing
        // one side only breaks the round trip for that model.
        if (className.equals("SourceFile")) {
            return SourceFile.class;
        } else if (className.equals("RealmString")) {
            return RealmString.class;
        } else if (className.equals("RealmInteger")) {
            return RealmInteger.class;
        } else if (className.equals("Plan_Week")) {
            return Plan_Week.class;
        } else if (className.equals("Plan_Month")) {
            return Plan_Month.class;
        } else if (className.equals("Plan_Day")) {
            return Plan_Day.class;
        } else if (className.equals("Info_Year_Week")) {
            return Info_Year_Week.class;
        } else if (className.equals("Info_Holiday")) {
            return Info_Holiday.class;
        } else if (className.equals("Download_Contents")) {
            return Download_Contents.class;
        } else if (className.equals("Contents_Version")) {
            return Contents_Version.class;
        } else if (className.equals("Contents_Story")) {
            return Contents_Story.class;
        } else if (className.equals("Contents_SpecialDay")) {
            return Contents_SpecialDay.class;
        } else if (className.equals("Contents_Sound")) {
            return Contents_Sound.class;
        } else if (className.equals("Contents_Song")) {
            return Contents_Song.class;
        } else if (className.equals("Contents_Safety")) {
            return Contents_Safety.class;
        } else if (className.equals("Contents_PangPang")) {
            return Contents_PangPang.class;
        } else if (className.equals("Contents_Open_YM")) {
            return Contents_Open_YM.class;
        } else if (className.equals("Contents_OXPang")) {
            return Contents_OXPang.class;
        } else if (className.equals("Contents_NuriProcess")) {
            return Contents_NuriProcess.class;
        } else if (className.equals("Contents_Nature")) {
            return Contents_Nature.class;
        } else if (className.equals("Contents_HanSoo")) {
            return Contents_HanSoo.class;
        } else if (className.equals("Contents_Goods")) {
            return Contents_Goods.class;
        } else if (className.equals("Contents_File")) {
            return Contents_File.class;
        } else if (className.equals("Contents_Exercise")) {
            return Contents_Exercise.class;
        } else if (className.equals("Contents_Environment")) {
            return Contents_Environment.class;
        } else if (className.equals("Contents_English")) {
            return Contents_English.class;
        } else if (className.equals("Contents_Edu")) {
            return Contents_Edu.class;
        } else if (className.equals("Contents_Activity")) {
            return Contents_Activity.class;
        } else if (className.equals("CategoryCode")) {
            return CategoryCode.class;
        } else if (className.equals("Activity_Recommend")) {
            return Activity_Recommend.class;
        } else {
            // Unlike the class-based chains, an unmatched name is reported through
            // RealmProxyMediator.j, which is given the string rather than a Class.
            throw RealmProxyMediator.j(className);
        }
    }

    /**
     * Builds a new HashMap on every call. Its keys are the 30 model classes, and each value comes
     * from a no-argument static method on that class's proxy. The map is new each time and not
     * wrapped, so a caller may add or remove entries without affecting later calls. The values
     * themselves are whatever the proxies return.
     */
    @Override
    public Map h() {
        // As with the class set, 30 is a starting capacity. It rounds up to 32 and grows once when
        // the 25th entry goes in.
        Map map = new HashMap(30);
        // The key and the proxy method on each line must belong to the same model. If they are
        // paired wrongly, one model's value is stored under another model's key and nothing here
        // detects it.
        map.put(SourceFile.class, com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy.O5());
        map.put(RealmString.class, com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy.x5());
        map.put(RealmInteger.class, com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy.x5());
        map.put(Plan_Week.class, com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy.G5());
        map.put(Plan_Month.class, com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy.F5());
        map.put(Plan_Day.class, com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy.z5());
        map.put(Info_Year_Week.class, com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy.B5());
        map.put(Info_Holiday.class, com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy.C5());
        map.put(Download_Contents.class, com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy.I5());
        map.put(Contents_Version.class, com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy.E5());
        map.put(Contents_Story.class, com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy.D5());
        map.put(Contents_SpecialDay.class, com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy.D5());
        map.put(Contents_Sound.class, com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy.L5());
        map.put(Contents_Song.class, com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy.D5());
        map.put(Contents_Safety.class, com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy.G5());
        map.put(Contents_PangPang.class, com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy.J5());
        map.put(Contents_Open_YM.class, com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy.B5());
        map.put(Contents_OXPang.class, com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy.D5());
        map.put(Contents_NuriProcess.class, com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy.J5());
        map.put(Contents_Nature.class, com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy.B5());
        map.put(Contents_HanSoo.class, com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy.D5());
        map.put(Contents_Goods.class, com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy.K5());
        map.put(Contents_File.class, com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy.K5());
        map.put(Contents_Exercise.class, com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy.D5());
        map.put(Contents_Environment.class, com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy.G5());
        map.put(Contents_English.class, com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy.E5());
        map.put(Contents_Edu.class, com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy.E5());
        // Contents_Activity's value comes from u6, following its proxy's names that end in 6.
        map.put(Contents_Activity.class, com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy.u6());
        map.put(CategoryCode.class, com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy.Q5());
        map.put(Activity_Recommend.class, com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy.z5());
        // All 30 keys are distinct classes, so no put replaces an earlier one and the returned map
        // holds exactly 30 entries.
        return map;
    }

    /**
     * Returns the shared unmodifiable set itself, not a copy. No work is done per call, and
     * repeated calls return the same object.
     */
    @Override
    public Set k() {
        return modelClasses;
    }

    /**
     * Returns the simple name string of a model class and is the reverse of g. The names are
     * string literals rather than Class.getSimpleName() results, so they do not follow a renamed
     * class on their own. g must hold the identical literal for the class's name to map back to
     * it.
     */
    @Override
    public String n(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Example: n(Contents_Open_YM.class) returns "Contents_Open_YM", and g of that string
        // returns Contents_Open_YM.class again.
        if (clazz.equals(SourceFile.class)) {
            return "SourceFile";
        } else if (clazz.equals(RealmString.class)) {
            return "RealmString";
        } else if (clazz.equals(RealmInteger.class)) {
            return "RealmInteger";
        } else if (clazz.equals(Plan_Week.class)) {
            return "Plan_Week";
        } else if (clazz.equals(Plan_Month.class)) {
            return "Plan_Month";
        } else if (clazz.equals(Plan_Day.class)) {
            return "Plan_Day";
        } else if (clazz.equals(Info_Year_Week.class)) {
            return "Info_Year_Week";
        } else if (clazz.equals(Info_Holiday.class)) {
            return "Info_Holiday";
        } else if (clazz.equals(Download_Contents.class)) {
            return "Download_Contents";
        } else if (clazz.equals(Contents_Version.class)) {
            return "Contents_Version";
        } else if (clazz.equals(Contents_Story.class)) {
            return "Contents_Story";
        } else if (clazz.equals(Contents_SpecialDay.class)) {
            return "Contents_SpecialDay";
        } else if (clazz.equals(Contents_Sound.class)) {
            return "Contents_Sound";
        } else if (clazz.equals(Contents_Song.class)) {
            return "Contents_Song";
        } else if (clazz.equals(Contents_Safety.class)) {
            return "Contents_Safety";
        } else if (clazz.equals(Contents_PangPang.class)) {
            return "Contents_PangPang";
        } else if (clazz.equals(Contents_Open_YM.class)) {
            return "Contents_Open_YM";
        } else if (clazz.equals(Contents_OXPang.class)) {
            return "Contents_OXPang";
        } else if (clazz.equals(Contents_NuriProcess.class)) {
            return "Contents_NuriProcess";
        } else if (clazz.equals(Contents_Nature.class)) {
            return "Contents_Nature";
        } else if (clazz.equals(Contents_HanSoo.class)) {
            return "Contents_HanSoo";
        } else if (clazz.equals(Contents_Goods.class)) {
            return "Contents_Goods";
        } else if (clazz.equals(Contents_File.class)) {
            return "Contents_File";
        } else if (clazz.equals(Contents_Exercise.class)) {
            return "Contents_Exercise";
        } else if (clazz.equals(Contents_Environment.class)) {
            return "Contents_Environment";
        } else if (clazz.equals(Contents_English.class)) {
            return "Contents_English";
        } else if (clazz.equals(Contents_Edu.class)) {
            return "Contents_Edu";
        } else if (clazz.equals(Contents_Activity.class)) {
            return "Contents_Activity";
        } else if (clazz.equals(CategoryCode.class)) {
            return "CategoryCode";
        } else if (clazz.equals(Activity_Recommend.class)) {
            return "Activity_Recommend";
        } else {
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Finds the model class the same way as c and returns, unchanged, the long that the matching
     * proxy's static method produces from the realm, the object and the cache map. Unlike c, there
     * is no update flag, no excluded-field set and no column-info lookup in this method. Any of
     * those steps happens inside the proxy method, if at all.
     */
    @Override
    public long q(Realm realm, RealmModel object, Map cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Each branch calls a method with a different name (P5 for SourceFile, H5 for Plan_Week,
        // A5 for Plan_Day, v6 for Contents_Activity). When editing, match a branch to its proxy,
        // not to a naming pattern.
        if (clazz.equals(SourceFile.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy.P5(realm, (SourceFile) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy.y5(realm, (RealmString) object, cache);
        } else if (clazz.equals(RealmInteger.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy.y5(realm, (RealmInteger) object, cache);
        } else if (clazz.equals(Plan_Week.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy.H5(realm, (Plan_Week) object, cache);
        } else if (clazz.equals(Plan_Month.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy.G5(realm, (Plan_Month) object, cache);
        } else if (clazz.equals(Plan_Day.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy.A5(realm, (Plan_Day) object, cache);
        } else if (clazz.equals(Info_Year_Week.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy.C5(realm, (Info_Year_Week) object, cache);
        } else if (clazz.equals(Info_Holiday.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy.D5(realm, (Info_Holiday) object, cache);
        } else if (clazz.equals(Download_Contents.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy.J5(realm, (Download_Contents) object, cache);
        } else if (clazz.equals(Contents_Version.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy.F5(realm, (Contents_Version) object, cache);
        } else if (clazz.equals(Contents_Story.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy.E5(realm, (Contents_Story) object, cache);
        } else if (clazz.equals(Contents_SpecialDay.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy.E5(realm, (Contents_SpecialDay) object, cache);
        } else if (clazz.equals(Contents_Sound.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy.M5(realm, (Contents_Sound) object, cache);
        } else if (clazz.equals(Contents_Song.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy.E5(realm, (Contents_Song) object, cache);
        } else if (clazz.equals(Contents_Safety.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy.H5(realm, (Contents_Safety) object, cache);
        } else if (clazz.equals(Contents_PangPang.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy.K5(realm, (Contents_PangPang) object, cache);
        } else if (clazz.equals(Contents_Open_YM.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy.C5(realm, (Contents_Open_YM) object, cache);
        } else if (clazz.equals(Contents_OXPang.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy.E5(realm, (Contents_OXPang) object, cache);
        } else if (clazz.equals(Contents_NuriProcess.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy.K5(realm, (Contents_NuriProcess) object, cache);
        } else if (clazz.equals(Contents_Nature.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy.C5(realm, (Contents_Nature) object, cache);
        } else if (clazz.equals(Contents_HanSoo.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy.E5(realm, (Contents_HanSoo) object, cache);
        } else if (clazz.equals(Contents_Goods.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy.L5(realm, (Contents_Goods) object, cache);
        } else if (clazz.equals(Contents_File.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy.L5(realm, (Contents_File) object, cache);
        } else if (clazz.equals(Contents_Exercise.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy.E5(realm, (Contents_Exercise) object, cache);
        } else if (clazz.equals(Contents_Environment.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy.H5(realm, (Contents_Environment) object, cache);
        } else if (clazz.equals(Contents_English.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy.F5(realm, (Contents_English) object, cache);
        } else if (clazz.equals(Contents_Edu.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy.F5(realm, (Contents_Edu) object, cache);
        } else if (clazz.equals(Contents_Activity.class)) {
            // Contents_Activity's branch calls v6 with the same three arguments as every other
            // branch.
            return com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy.v6(realm, (Contents_Activity) object, cache);
        } else if (clazz.equals(CategoryCode.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy.R5(realm, (CategoryCode) object, cache);
        } else if (clazz.equals(Activity_Recommend.class)) {
            return com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy.A5(realm, (Activity_Recommend) object, cache);
        } else {
            // Reached for any class outside the 30, including a non-proxy subclass of a model
            // class, which resolves to itself.
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Every path through this method throws. Each of the 30 model branches throws what
     * RealmProxyMediator.l builds from that model's package-qualified class name, and any other
     * class throws what RealmProxyMediator.i builds from it. Only newObject's direct superclass
     * decides the branch, so callers cannot expect a normal return for any input.
     */
    @Override
    public void u(Realm realm, RealmModel obj, RealmModel newObject, Map cache, Set excludeFields) {
        // A null newObject throws NullPointerException at getClass, before any branch is chosen.
        @SuppressWarnings("unchecked") Class<RealmModel> superclass = (Class<RealmModel>) newObject.getClass().getSuperclass();

        // As in e, the superclass is used without a RealmObjectProxy test. A plain model instance
        // therefore selects the branch for the class its model extends.
        if (superclass.equals(SourceFile.class)) {
            // The string passed here is the full package-qualified name. It is not the simple name
            // used by g and n, so these strings cannot be given to g.
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.SourceFile");
        } else if (superclass.equals(RealmString.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.RealmString");
        } else if (superclass.equals(RealmInteger.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.RealmInteger");
        } else if (superclass.equals(Plan_Week.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Plan_Week");
        } else if (superclass.equals(Plan_Month.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Plan_Month");
        } else if (superclass.equals(Plan_Day.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Plan_Day");
        } else if (superclass.equals(Info_Year_Week.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Info_Year_Week");
        } else if (superclass.equals(Info_Holiday.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Info_Holiday");
        } else if (superclass.equals(Download_Contents.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Download_Contents");
        } else if (superclass.equals(Contents_Version.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Version");
        } else if (superclass.equals(Contents_Story.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Story");
        } else if (superclass.equals(Contents_SpecialDay.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_SpecialDay");
        } else if (superclass.equals(Contents_Sound.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Sound");
        } else if (superclass.equals(Contents_Song.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Song");
        } else if (superclass.equals(Contents_Safety.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Safety");
        } else if (superclass.equals(Contents_PangPang.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_PangPang");
        } else if (superclass.equals(Contents_Open_YM.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Open_YM");
        } else if (superclass.equals(Contents_OXPang.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_OXPang");
        } else if (superclass.equals(Contents_NuriProcess.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess");
        } else if (superclass.equals(Contents_Nature.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Nature");
        } else if (superclass.equals(Contents_HanSoo.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_HanSoo");
        } else if (superclass.equals(Contents_Goods.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Goods");
        } else if (superclass.equals(Contents_File.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_File");
        } else if (superclass.equals(Contents_Exercise.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Exercise");
        } else if (superclass.equals(Contents_Environment.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Environment");
        } else if (superclass.equals(Contents_English.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_English");
        } else if (superclass.equals(Contents_Edu.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Edu");
        } else if (superclass.equals(Contents_Activity.class)) {
            // The Contents_Activity case throws in the same way as every other listed model. No
            // model class gets special handling in this chain.
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Contents_Activity");
        } else if (superclass.equals(CategoryCode.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.CategoryCode");
        } else if (superclass.equals(Activity_Recommend.class)) {
            throw RealmProxyMediator.l("com.fenmezo.nurinori.pdm.model.contents.Activity_Recommend");
        } else {
            // Reached only when newObject's direct superclass is none of the 30 models.
            throw RealmProxyMediator.i(superclass);
        }
    }

    /**
     * Returns true for Download_Contents, Contents_Goods and any class assignable to either, and
     * false for everything else, including classes outside this module. It is the only
     * class-taking method here that uses isAssignableFrom instead of equals, and the only one that
     * neither calls checkClass nor throws for an unknown class. For example,
     * p(Download_Contents.class) is true and p(Contents_File.class) is false.
     */
    @Override
    public boolean p(Class<? extends RealmModel> clazz) {
        // Contents_Goods is tested only when the Download_Contents test fails. Because the two
        // tests are combined with or, swapping them changes no result. A null clazz throws
        // NullPointerException in isAssignableFrom.
        if (Download_Contents.class.isAssignableFrom(clazz)
                || Contents_Goods.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for each of the 30 model classes and throws for any other class, so it never
     * returns true. The chain therefore both gives the answer and checks that the class belongs to
     * this module. For example, r(Contents_Goods.class) is false even though p returns true for
     * the same class.
     */
    @Override
    public boolean r(Class<? extends RealmModel> clazz) {
        // Exact equality, as in most chains, so a subclass of SourceFile does not get this false
        // answer and reaches the throw instead.
        if (clazz.equals(SourceFile.class)) {
            return false;
        } else if (clazz.equals(RealmString.class)) {
            return false;
        } else if (clazz.equals(RealmInteger.class)) {
            return false;
        } else if (clazz.equals(Plan_Week.class)) {
            return false;
        } else if (clazz.equals(Plan_Month.class)) {
            return false;
        } else if (clazz.equals(Plan_Day.class)) {
            return false;
        } else if (clazz.equals(Info_Year_Week.class)) {
            return false;
        } else if (clazz.equals(Info_Holiday.class)) {
            return false;
        } else if (clazz.equals(Download_Contents.class)) {
            return false;
        } else if (clazz.equals(Contents_Version.class)) {
            return false;
        } else if (clazz.equals(Contents_Story.class)) {
            return false;
        } else if (clazz.equals(Contents_SpecialDay.class)) {
            return false;
        } else if (clazz.equals(Contents_Sound.class)) {
            return false;
        } else if (clazz.equals(Contents_Song.class)) {
            return false;
        } else if (clazz.equals(Contents_Safety.class)) {
            return false;
        } else if (clazz.equals(Contents_PangPang.class)) {
            return false;
        } else if (clazz.equals(Contents_Open_YM.class)) {
            return false;
        } else if (clazz.equals(Contents_OXPang.class)) {
            return false;
        } else if (clazz.equals(Contents_NuriProcess.class)) {
            return false;
        } else if (clazz.equals(Contents_Nature.class)) {
            return false;
        } else if (clazz.equals(Contents_HanSoo.class)) {
            return false;
        } else if (clazz.equals(Contents_Goods.class)) {
            return false;
        } else if (clazz.equals(Contents_File.class)) {
            return false;
        } else if (clazz.equals(Contents_Exercise.class)) {
            return false;
        } else if (clazz.equals(Contents_Environment.class)) {
            return false;
        } else if (clazz.equals(Contents_English.class)) {
            return false;
        } else if (clazz.equals(Contents_Edu.class)) {
            return false;
        } else if (clazz.equals(Contents_Activity.class)) {
            // Contents_Activity gets the same false answer as every other model. No branch in this
            // chain differs from the rest.
            return false;
        } else if (clazz.equals(CategoryCode.class)) {
            return false;
        } else if (clazz.equals(Activity_Recommend.class)) {
            return false;
        } else {
            // The only path out of this method that is not false, and it throws instead of
            // returning.
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Returns true unconditionally. It takes no class, so the answer is the same for all 30 model
     * types and for any caller.
     */
    @Override
    public boolean t() {
        return true;
    }

    /**
     * Creates a proxy for clazz with its no-argument constructor. Before that, it hands baseRealm
     * (cast to BaseRealm), row, columnInfo, acceptDefaultValue and excludeFields to the context
     * object through g. The constructors receive none of these values as arguments, so the g call
     * has to happen before any construction. The finally block then calls a on the same context,
     * whether a branch returns or anything inside the try throws.
     */
    @Override
    public RealmModel s(Class clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List excludeFields) {
        // Fetched before the try and kept in a final local, so the g call and the a call in
        // finally act on the same object. If this lookup itself throws, the finally block does not
        // run and a is not called.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        try {
            // baseRealm arrives typed as Object and is cast here. A value that is not a BaseRealm
            // throws ClassCastException inside the try, so the finally block still runs.
            objectContext.g((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Called after g, so even when it throws for clazz, the context has already received
            // the arguments and is still passed through a in the finally block.
            checkClass(clazz);

            // clazz is a raw Class here, so cast returns Object and the extra (RealmModel) cast is
            // needed. clazz.cast also checks at run time that the new proxy is an instance of the
            // requested model class; for example, a new SourceFileRealmProxy must be a SourceFile.
            if (clazz.equals(SourceFile.class)) {
                // Each call constructs a new proxy. No instance is kept or reused between calls.
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_SourceFileRealmProxy());
            } else if (clazz.equals(RealmString.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_RealmStringRealmProxy());
            } else if (clazz.equals(RealmInteger.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_RealmIntegerRealmProxy());
            } else if (clazz.equals(Plan_Week.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Plan_WeekRealmProxy());
            } else if (clazz.equals(Plan_Month.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Plan_MonthRealmProxy());
            } else if (clazz.equals(Plan_Day.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Plan_DayRealmProxy());
            } else if (clazz.equals(Info_Year_Week.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Info_Year_WeekRealmProxy());
            } else if (clazz.equals(Info_Holiday.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Info_HolidayRealmProxy());
            } else if (clazz.equals(Download_Contents.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Download_ContentsRealmProxy());
            } else if (clazz.equals(Contents_Version.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_VersionRealmProxy());
            } else if (clazz.equals(Contents_Story.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_StoryRealmProxy());
            } else if (clazz.equals(Contents_SpecialDay.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_SpecialDayRealmProxy());
            } else if (clazz.equals(Contents_Sound.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_SoundRealmProxy());
            } else if (clazz.equals(Contents_Song.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_SongRealmProxy());
            } else if (clazz.equals(Contents_Safety.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_SafetyRealmProxy());
            } else if (clazz.equals(Contents_PangPang.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_PangPangRealmProxy());
            } else if (clazz.equals(Contents_Open_YM.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxy());
            } else if (clazz.equals(Contents_OXPang.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxy());
            } else if (clazz.equals(Contents_NuriProcess.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxy());
            } else if (clazz.equals(Contents_Nature.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxy());
            } else if (clazz.equals(Contents_HanSoo.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxy());
            } else if (clazz.equals(Contents_Goods.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxy());
            } else if (clazz.equals(Contents_File.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxy());
            } else if (clazz.equals(Contents_Exercise.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxy());
            } else if (clazz.equals(Contents_Environment.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxy());
            } else if (clazz.equals(Contents_English.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_EnglishRealmProxy());
            } else if (clazz.equals(Contents_Edu.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_EduRealmProxy());
            } else if (clazz.equals(Contents_Activity.class)) {
                // Contents_Activity's proxy is created with a no-argument constructor, like the
                // other 29.
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Contents_ActivityRealmProxy());
            } else if (clazz.equals(CategoryCode.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_CategoryCodeRealmProxy());
            } else if (clazz.equals(Activity_Recommend.class)) {
                return (RealmModel) clazz.cast(new com_fenmezo_nurinori_pdm_model_contents_Activity_RecommendRealmProxy());
            } else {
                // An unknown class throws from inside the try, so the finally block still calls a
                // on the context before the exception leaves the method.
                throw RealmProxyMediator.i(clazz);
            }
        } finally {
            // Runs on every exit from the try, covering returns from all 30 branches and every
            // exception thrown after the context was fetched. Each g call here is therefore
            // matched by a call to a on the same context.
            objectContext.a();
        }
    }
}
