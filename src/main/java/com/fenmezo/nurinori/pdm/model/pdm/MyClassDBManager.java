package com.fenmezo.nurinori.pdm.model.pdm;

import android.util.Log;

import com.fenmezo.nurinori.pdm.model.response.myclass.ChildInfo;
import com.fenmezo.nurinori.pdm.model.response.myclass.MyClassInfo;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm2.model.Attendance;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassRoom;
import com.fenmezo.nurinori.pdm2.model.SelectChild;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Singleton for the class room, its children, attendance and helper or presenter selections. Most
 * queries are scoped by the static userId and useAge through the owners.userId and owners.useAge
 * paths.
 */
public class MyClassDBManager {
    public static String logTag = "MyClassDBManager";
    private static MyClassDBManager instance;
    private static String userId;
    private static int useAge;

    Realm realm;

    public MyClassDBManager() {
        realm = Realm.p0();
    }

    /**
     * Later calls reuse the same instance but replace userId and useAge, so every later query
     * follows the most recent arguments. _userId must not be null on the first call, because later
     * calls call equalsIgnoreCase on it.
     */
    public static MyClassDBManager getInstance(String _userId, int _userAge) {
        if (instance == null) {

            userId = _userId;
            useAge = _userAge;
            instance = new MyClassDBManager();

        } else {
            // An id that differs only in letter case keeps the earlier spelling.
            if (userId.equalsIgnoreCase(_userId) == false) {
                userId = _userId;
            }
            if (useAge != _userAge) {
                useAge = _userAge;
            }
        }

        return instance;
    }

    public void setAttendance(int id, String value) {
        // "Y" adds today's record only if none exists, "N" removes one only if one exists, and any
        // other value changes nothing. id must belong to an existing child, because child.getId()
        // is read without a check.
        boolean exist = hasAttendance(id, TimeUtils.getCurrentYear(), TimeUtils.getCurrentMonth(), TimeUtils.getDayOfMonth());

        MyClassChild child = getChildById(id);
        RealmResults<Attendance> results = realm.A0(Attendance.class)
                .k("owners.id", child.getId())
                .k("year", TimeUtils.getCurrentYear())
                .k("month", TimeUtils.getCurrentMonth())
                .k("date", TimeUtils.getDayOfMonth()).o();

        realm.a();
        if(value.equalsIgnoreCase("Y") && exist == false) {
            Attendance attendance = realm.h0(Attendance.class);
            attendance.setYear(TimeUtils.getCurrentYear());
            attendance.setMonth(TimeUtils.getCurrentMonth());
            attendance.setDate(TimeUtils.getDayOfMonth());

            child.getAttendances().add(attendance);
        }
        else if(value.equalsIgnoreCase("N") && exist == true) {
            Attendance attendance = results.first();
            child.getAttendances().remove(attendance);
            attendance.deleteFromRealm();
            Log.d(logTag, "delete ok");
        }
        realm.n();
    }

    /**
     * Field codes are 1 name, 2 birthDay, 3 memo, 4 photoPath and 5 gender. editdate is set even
     * when fields is empty.
     */
    public void updateChild(int id, String name, String birthDay, String photoPath, String memo, String gender, ArrayList<Integer> fields) {
        realm.a();
        MyClassChild child = getChildById(id);
        if(child == null) {
            realm.n();
            return;
        }

        if(fields.contains(1) == true) child.setName(name);
        if(fields.contains(4) == true) {
            // The old photo file is deleted even when photoPath names that same file.
            if(child.getPhotoPath() != null && child.getPhotoPath().isEmpty() == false) {
                File file = new File(child.getPhotoPath());
                file.delete();
            }
            child.setPhotoPath(photoPath);
        }

        if(fields.contains(2) == true) child.setBirthDay(birthDay);
        if(fields.contains(3) == true) child.setMemo(memo);
        if(fields.contains(5) == true) child.setGender(gender);

        child.setEditdate(TimeUtils.getCurrentTimeMillis());
        realm.n();
    }

    /**
     * Copies every field from info, nulls included, except gender, which falls back to "N".
     */
    public void updateChildInfo(ChildInfo info) {
        realm.a();
        MyClassChild child = getChildByKey(info.getChildKey());
        if(child == null) {
            realm.n();
            return;
        }
        child.setName(info.getChildName());
        child.setBirthDay(info.getChildBirthDay());
        child.setMemo(info.getChildMemo());
        child.setChildImage(info.getChildImage());
        child.setEditdate(info.getEditdate());
        child.setGender(info.getGender() == null ? "N" : info.getGender());
        realm.n();
    }

    public void updateChildKey(int id, String key){
        realm.a();
        MyClassChild child = getChildById(id);
        if(child == null) {
            realm.n();
            return;
        }
        child.setChildKey(key);
        realm.n();
    }
    public void updateChildImage(String key, String image){
        realm.a();
        MyClassChild child = getChildByKey(key);
        if(child == null) {
            realm.n();
            return;
        }
        child.setPhotoPath(image);
        realm.n();
    }

    /**
     * Creates the room for the current userId and useAge if none exists. A null name, image or
     * memo keeps the stored value, and editdate changes only when positive.
     */
    public void saveClassRoom(MyClassInfo info, String memo) {
        realm.a();
        MyClassRoom room = getClassRoom();
        if(room == null) {
            room = realm.h0(MyClassRoom.class);
            room.setUserId(userId);
            room.setUseAge(useAge);
            room.setRegdate(info.getRegdate());
        }

        if(info.getClassName() != null) room.setClassName(info.getClassName());
        if(info.getClassImage() != null) room.setClassImage(info.getClassImage());
        if(memo != null) room.setMemo(memo);

        if(info.getEditdate() > 0) room.setEditdate(info.getEditdate());

        realm.w0(room);
        realm.n();
    }

    public void updateClassRoom(String name, String memo, String image){
        realm.a();
        MyClassRoom room = getClassRoom();
        if(room == null) {
            room = realm.h0(MyClassRoom.class);
            room.setUserId(userId);
            room.setUseAge(useAge);
            room.setRegdate(TimeUtils.getCurrentTimeMillis());
        }

        if(name != null && name.equals(room.getClassName()) == false) room.setClassName(name);
        if(memo != null && memo.equals(room.getMemo()) == false) room.setMemo(memo);
        if(image != null && image.equals(room.getMemo()) == false) room.setClassImage(image);
        // A room whose regdate was never set (0) gets the current time.
        if(room.getRegdate() < 1) room.setRegdate(TimeUtils.getCurrentTimeMillis());

        room.setEditdate(TimeUtils.getCurrentTimeMillis());

        realm.w0(room);
        realm.n();
    }

    /**
     * A room for the current userId and useAge must exist, since getClassRoom's result is used
     * without a check.
     */
    public void addChildToRoom(MyClassChild child){
        realm.a();
        MyClassRoom room = getClassRoom();
        room.getChildren().add(child);
        Log.d(logTag, "AddChild After : " + room.getChildren().size());
        realm.n();
    }

    /**
     * The child and the room must exist. The photo file is deleted, the child is unlinked and
     * deleted, and every SelectChild of this user and age pointing at the child is removed.
     */
    public void removeChild(int id) {
        realm.a();
        RealmList<MyClassChild> children = getRoomChildren();
        MyClassChild child = getChildById(id);
        if(child.getPhotoPath() != null && child.getPhotoPath().isEmpty() == false) {
            File file = new File(child.getPhotoPath());
            file.delete();
        }
        children.remove(child);
        realm.A0(MyClassChild.class).k("id", id).p().b();
        MyClassRoom room = getClassRoom();
        RealmResults<SelectChild> results = realm.A0(SelectChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .k("childId", id).o();
        for (SelectChild select : results) {
            room.getSelectChildren().remove(select);
            select.deleteFromRealm();
        }
        results.b();
        realm.n();
    }

    public void updateChildRoles(String key, String helper, String presenter){
        realm.a();
        MyClassChild child = getChildByKey(key);
        if(child != null) {
            child.setHelperYN(helper);
            child.setPresenterYN(presenter);
            realm.w0(child);
        }
        realm.n();
    }

    /**
     * Matches on id alone, without the owner filter that getOwnedChild applies. Ids are shared
     * across all users because addChild takes the overall maximum.
     */
    public MyClassChild getChildById(int id){
        return realm.A0(MyClassChild.class)
                .k("id", id)
                .q();
    }

    public MyClassChild getOwnedChild(int id){
        MyClassChild child = realm.A0(MyClassChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .k("id", id)
                .q();
        return (child != null) ? child : null;
    }
    public MyClassChild getChildByKey(String key){
        return realm.A0(MyClassChild.class)
                .m("childKey", key)
                .q();
    }

    public RealmResults<Attendance> getAttendanceRecords(int id, int year, int month) {
        return realm.A0(Attendance.class)
                .k("owners.id", id)
                .k("year", year)
                .k("month", month)
                .o();
    }

    // year 0 means all children of the room
    public ArrayList<MyClassChild> getAbsentChildren(int year) {
        // Absent means no attendance record for today's year, month and date from TimeUtils. With
        // year 0 and no room, target is null and the loop throws.
        RealmList<MyClassChild> target = getChildrenByType(year);
        if(year == 0) {
            target = getRoomChildren();
        }

        ArrayList<MyClassChild> absents = new ArrayList<>();
        for(MyClassChild child: target) {
            RealmResults<Attendance> results = realm.A0(Attendance.class)
                    .k("owners.id", child.getId())
                    .k("year", TimeUtils.getCurrentYear())
                    .k("month", TimeUtils.getCurrentMonth())
                    .k("date", TimeUtils.getDayOfMonth()).o();

            if(results.size() == 0) {
                absents.add(child);
            }
        }

        return absents;
    }

    /**
     * Calendar.MONTH is zero-based (March gives 2), so a match needs records stored with the same
     * month numbering. userId and useAge come from the parameters, not the static fields.
     */
    public ArrayList<MyClassChild> getUnselectedHelpers(String userId, int useAge, String helper, int year) {
        Calendar cal = Calendar.getInstance();
        int currentYear  = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay   = cal.get(Calendar.DATE);

        ArrayList<MyClassChild> unselectedChildren = new ArrayList<>();
        RealmResults<MyClassChild> helpers = realm.A0(MyClassChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .m("helperYN", helper)
                .k("year", year)
                .o();

        for(MyClassChild h : helpers){
            RealmResults<Attendance> results = realm.A0(Attendance.class)
                    .k("owners.id", h.getId())
                    .k("year", currentYear)
                    .k("month", currentMonth)
                    .k("date", currentDay).o();
            if(results.size() == 0) {
                unselectedChildren.add(h);
            }
        }

        return unselectedChildren;
    }

    /**
     * Same as getUnselectedHelpers, filtering on presenterYN instead of helperYN.
     */
    public ArrayList<MyClassChild> getUnselectedPresenters(String userId, int useAge, String presenter, int year) {
        Calendar cal = Calendar.getInstance();
        int currentYear  = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay   = cal.get(Calendar.DATE);

        ArrayList<MyClassChild> unselectedChildren = new ArrayList<>();
        RealmResults<MyClassChild> presenters = realm.A0(MyClassChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .k("year", year)
                .m("presenterYN", presenter)
                .o();

        for (MyClassChild pre : presenters) {
            RealmResults<Attendance> results = realm.A0(Attendance.class)
                    .k("owners.id", pre.getId())
                    .k("year", currentYear)
                    .k("month", currentMonth)
                    .k("date", currentDay).o();
            if(results.size() == 0) {
                unselectedChildren.add(pre);
            }
        }

        return unselectedChildren;
    }

    /**
     * The returned results are not narrowed by year. Every "H" selection of the current user and
     * age is returned, and saveHelperSelections deletes all of them.
     */
    public RealmResults<SelectChild> getHelperSelections(int year){
        RealmResults<SelectChild> results = realm.A0(SelectChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .m("type", "H")
                .o();

        RealmList<SelectChild> selectChildren = new RealmList<>();
        for(SelectChild select : results) {
            MyClassChild child = realm.A0(MyClassChild.class).k("id", select.getChildId()).k("year", year).q();
            if(child != null) {
                selectChildren.add(select);
            }
        }
        return results;
    }

    /**
     * Returns 0 when the user and age have no "H" selection.
     */
    public long getLatestRegDate() {
        Number number = realm.A0(SelectChild.class)
                .m("owners.userId", MyClassDBManager.userId)
                .k("owners.useAge", useAge)
                .m("type", "H")
                .D("regdate");
        Log.d(logTag, "maxDate:"+number);
        return (number == null) ? 0 : number.longValue();
    }

    public RealmResults<SelectChild> getPresenterSelections(int year){
        RealmResults<SelectChild> results = realm.A0(SelectChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .m("type", "P")
                .o();

        RealmList<SelectChild> selectChildren = new RealmList<>();
        for(SelectChild select : results) {
            MyClassChild child = realm.A0(MyClassChild.class).k("id", select.getChildId()).k("year", year).q();
            if(child != null) {
                selectChildren.add(select);
            }
        }
        return results;
    }

    /**
     * A room is identified by the pair of userId and useAge.
     */
    public MyClassRoom getClassRoom() {
        return realm.A0(MyClassRoom.class)
                .m("userId", userId)
                .k("useAge", useAge)
                .q();
    }
    /**
     * Returns null when the current user and age have no room.
     */
    public RealmList<MyClassChild> getRoomChildren() {
        MyClassRoom room = getClassRoom();
        return (room == null) ? null : room.getChildren();
    }

    /**
     * Returns a new list of the room's children whose year equals year. It is empty, never null,
     * when there is no room.
     */
    public RealmList<MyClassChild> getChildrenByType(int year) {
        MyClassRoom room = getClassRoom();
        RealmList<MyClassChild> children = new RealmList<>();
        if(room != null) {
            for (MyClassChild child : room.getChildren()) {
                if (child.getYear() == year) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    /**
     * key must match a child. A second call for the same day adds nothing. year, month and day are
     * stored exactly as given.
     */
    public void markAttendance(String key, int year, int month, int day) {
        MyClassChild child = getChildByKey(key);
        RealmResults<Attendance> results = realm.A0(Attendance.class)
                .k("owners.id", child.getId())
                .k("year", year)
                .k("month", month)
                .k("date", day).o();
        realm.a();
        if(results.size() == 0) {
            Attendance attendance = realm.h0(Attendance.class);
            attendance.setYear(year);
            attendance.setMonth(month);
            attendance.setDate(day);

            child.getAttendances().add(attendance);
        }
        realm.n();
    }

    public boolean hasAttendance(int id, int year, int month, int day) {
        RealmResults<Attendance> results = realm.A0(Attendance.class)
                .k("owners.id", id)
                .k("year", year)
                .k("month", month)
                .k("date", day).o();
        return (results.size() > 0) ? true : false ;
    }

    /**
     * True when some child without attendance today has a null or empty childKey.
     */
    public boolean hasUnassignedChild(int year){
        ArrayList<MyClassChild> absents = getAbsentChildren(year);
        for(MyClassChild item : absents){
            if(item.getChildKey() == null || item.getChildKey().isEmpty()) return true;
        }
        return false;
    }

    /**
     * The next id is the largest stored id plus one, or 1 when there are none, so a maximum of 7
     * gives 8. The child is not linked to any room here.
     */
    public int addChild(String name, String birthDay, String photoPath, String memo, int year, String gender)  {
        Number number = realm.A0(MyClassChild.class).D("id");
        int nextId = (number == null) ? 1: number.intValue() + 1;

        realm.a();
        MyClassChild child = realm.createObject(MyClassChild.class, nextId);
        child.setName(name);
        child.setBirthDay(birthDay);
        child.setMemo(memo);
        child.setPhotoPath(photoPath);
        child.setYear(year);
        child.setGender(gender);
        // firstdate is the local date as an eight-digit yyyyMMdd string.
        String regdate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        child.setFirstdate(regdate);
        child.setRegdate(TimeUtils.getCurrentTimeMillis());

        realm.w0(child);
        realm.n();

        Log.d(logTag, "newChild :"+ nextId +":"+ name+":"+ birthDay+":"+ photoPath+":"+ memo+" :"+ regdate);

        return nextId;
    }

    /**
     * A room must exist, since the new child is added to room.getChildren() without a check. The
     * id rule is the same as in addChild.
     */
    public void addChildFromInfo(ChildInfo info, int year) {
        Number number = realm.A0(MyClassChild.class).D("id");
        int nextId = (number == null) ? 1 : number.intValue() + 1;

        realm.a();
        MyClassRoom room = getClassRoom();
        MyClassChild child = realm.createObject(MyClassChild.class, nextId);
        child.setName(info.getChildName());
        child.setChildKey(info.getChildKey());
        child.setChildImage(info.getChildImage());
        child.setBirthDay(info.getChildBirthDay());
        child.setMemo(info.getChildMemo());
        child.setRegdate(info.getRegdate());
        child.setEditdate(info.getEditdate());
        child.setFirstdate(info.getFirstdate());
        child.setYear(year);
        child.setGender(info.getGender() == null ? "N" : info.getGender());
        realm.w0(child);

        room.getChildren().add(child);
        realm.n();
    }

    /**
     * Sets helperYN to "N" for every child of the given user and age, not the static ones.
     */
    public void resetHelperSelections(String userId, int useAge){
        realm.a();
        RealmResults<MyClassChild> results = realm.A0(MyClassChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .o();

        for (MyClassChild child : results) {
            child.setHelperYN("N");
            realm.w0(child);
        }
        realm.n();
        Log.d("TAG", "resetHelperSelectionData :");
    }

    public void resetPresenterSelections(String userId, int useAge){
        realm.a();
        RealmResults<MyClassChild> results = realm.A0(MyClassChild.class)
                .m("owners.userId", userId)
                .k("owners.useAge", useAge)
                .o();

        for (MyClassChild child : results) {
            child.setPresenterYN("N");
            realm.w0(child);
        }
        realm.n();
        Log.d("TAG", "resetPresenterSelectionData :");
    }

    /**
     * The room must exist. Children in members are marked "Y" only if owned, while other
     * children's helperYN is left as is. Then all earlier "H" selections are replaced by one per
     * member found by id alone.
     */
    public void saveHelperSelections(ArrayList<Integer> members, long regDate, int year) {
        MyClassRoom room = getClassRoom();

        realm.a();
        for(int i = 0; i < members.size(); i ++) {
            MyClassChild child = realm.A0(MyClassChild.class)
                    .m("owners.userId", userId)
                    .k("owners.useAge", useAge)
                    .k("id", members.get(i))
                    .q();
            if(child != null) {
                child.setHelperYN("Y");
                realm.w0(child);
            }
        }
        // A regDate of 0 or less is replaced by the current time from TimeUtils.
        if(regDate <= 0) regDate = TimeUtils.getCurrentTimeMillis();
        RealmResults<SelectChild> last = getHelperSelections(year);
        for (SelectChild item : last) {
            room.getSelectChildren().remove(item);
            item.deleteFromRealm();
        }

        for(int i = 0; i < members.size(); i ++) {
            Integer id = members.get(i);
            MyClassChild child = realm.A0(MyClassChild.class).k("id", id).q();
            if(child != null) {
                SelectChild select = realm.h0(SelectChild.class);
                select.setChildId(child.getId());
                select.setRegdate(regDate);
                select.setType("H");

                realm.Y(select);

                room.getSelectChildren().add(select);
            }
        }
        realm.w0(room);
        realm.n();
    }

    /**
     * Follows the same order and rules as saveHelperSelections, using presenterYN and type "P".
     */
    public void savePresenterSelections(ArrayList<Integer> members, long regDate, int year) {
        MyClassRoom room = getClassRoom();

        realm.a();
        if(regDate <= 0) regDate = TimeUtils.getCurrentTimeMillis();
        for(int i = 0; i < members.size(); i ++) {
            MyClassChild child = realm.A0(MyClassChild.class)
                    .m("owners.userId", userId)
                    .k("owners.useAge", useAge)
                    .k("id", members.get(i))
                    .q();
            if(child != null) {
                child.setPresenterYN("Y");
                realm.w0(child);
            }
        }

        RealmResults<SelectChild> last = getPresenterSelections(year);
        Log.d(logTag, "lastSelector:" + last.size());
        for (SelectChild select : last) {
            room.getSelectChildren().remove(select);
            select.deleteFromRealm();
        }

        for(int i = 0; i < members.size(); i ++) {
            Integer id = members.get(i);
            MyClassChild child = realm.A0(MyClassChild.class).k("id", id).q();
            if(child != null) {
                SelectChild select = realm.h0(SelectChild.class);
                select.setChildId(child.getId());
                select.setRegdate(regDate);
                select.setType("P");
                room.getSelectChildren().add(select);
            }
        }
        realm.w0(room);
        realm.n();

    }
}
