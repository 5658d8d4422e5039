/*
 * Declares, through the RealmModule annotation, which model classes make up the contents Realm
 * schema. Only the classes listed here belong to a Realm configured with this module, so a new
 * contents model must be added to this list. For existing databases, the table of a new model must
 * also be created by a migration step such as those in ContentsDBMigration. The class has no body;
 * the annotation is all it carries.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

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
import com.fenmezo.nurinori.pdm.model.contents.Info_Year_Month_Day;
import com.fenmezo.nurinori.pdm.model.contents.Info_Year_Week;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Day;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Month;
import com.fenmezo.nurinori.pdm.model.contents.Plan_Week;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.RealmString;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;

import io.realm.annotations.RealmModule;

/**
 * RealmString is listed because contents tables hold lists of it, such as the age_code and
 * life_code lists that ContentsDBMigration creates. Contents_Nature, Contents_English,
 * Contents_Environment and Contents_Goods, the tables that migration adds, all appear here.
 */
@RealmModule(classes = {CategoryCode.class, Contents_Song.class, Contents_Sound.class, Contents_Story.class, RealmInteger.class, RealmString.class, SourceFile.class, Contents_File.class, Contents_Activity.class, Contents_PangPang.class, Contents_OXPang.class, Contents_Safety.class, Activity_Recommend.class, Contents_Edu.class, Contents_Exercise.class, Contents_Nature.class, Contents_English.class, Contents_Environment.class, Contents_SpecialDay.class, Contents_HanSoo.class, Info_Year_Week.class, Info_Year_Month_Day.class, Info_Holiday.class, Plan_Month.class, Plan_Week.class, Plan_Day.class, Contents_NuriProcess.class, Contents_Version.class, Contents_Open_YM.class, Download_Contents.class, Contents_Goods.class})
public class ContentsModule {
}
