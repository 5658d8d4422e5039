/*
 * Reads and writes classroom data in the default Realm: one room per teacher scope, its children,
 * their daily attendance records and the helper and presenter picks. The scope is the static
 * userId and useAge pair that getInstance sets. getClassRoom and most child and selection queries
 * filter on this scope, so a later getInstance call with other values redirects the whole shared
 * instance. Writes run between beginTransaction and commitTransaction on the single Realm field,
 * and methods that find nothing still commit so no transaction stays open.
 */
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

public class MyClassDBManager {
    public static String logTag = "MyClassDBManager";
    private static MyClassDBManager instance;
    /**
     * Shared by every query that filters on owners.userId or the room's userId; getInstance
     * overwrites it, and useAge, whenever it is called with new values.
     */
    private static String userId;
    private static int useAge;

    Realm realm;

    public MyClassDBManager() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * The first call must pass a non-null userId, because later calls compare against it with
     * equalsIgnoreCase. Later calls never build a new manager and only replace the scope; for
     * example, getInstance("b", 5) after getInstance("a", 4) makes every method work on the "b"/5
     * room.
     */
    public static MyClassDBManager getInstance(String _userId, int _userAge) {
        if (instance == null) {

            userId = _userId;
            useAge = _userAge;
            instance = new MyClassDBManager();

        } else {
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
        // other value changes nothing. id must belong to an existing child, because child.readSequence()
        // is read without a check.
        boolean exist = hasAttendance(id, TimeUtils.getCurrentYear(), TimeUtils.getCurrentMonth(), TimeUtils.getDayOfMonth());

        MyClassChild child = getChildById(id);
        // Only the "N" branch uses these rows, deleting the first one.
        RealmResults<Attendance> results = realm.where(Attendance.class)
                .equalTo("owners.id", child.readSequence())
                .equalTo("year", TimeUtils.getCurrentYear())
                .equalTo("month", TimeUtils.getCurrentMonth())
                .equalTo("date", TimeUtils.getDayOfMonth()).findAll();

        realm.beginTransaction();
        if(value.equalsIgnoreCase("Y") && exist == false) {
            // The record takes today's year through setLateCount, the month through setMonth and
            // the day through setAbsentCount. It is tied to the child only by being added to
            // child.readClasses().
            Attendance attendance = realm.createObject(Attendance.class);
            attendance.setLateCount(TimeUtils.getCurrentYear());
            attendance.setMonth(TimeUtils.getCurrentMonth());
            attendance.setAbsentCount(TimeUtils.getDayOfMonth());

            child.readClasses().add(attendance);
        }
        else if(value.equalsIgnoreCase("N") && exist == true) {
            Attendance attendance = results.first();
            child.readClasses().remove(attendance);
            attendance.deleteFromRealm();
            Log.d(logTag, "delete ok");
        }
        realm.commitTransaction();
    }

    /**
     * Each number in fields picks one change: 1 stores name with assignMemo, 2 stores birthDay
     * with assignName, 3 stores memo with assignPhone, 4 stores photoPath with assignBirthday, and
     * 5 stores gender with assignPhoto. Numbers not present leave that value alone, but
     * assignUpdatedAt always gets the current time. Example: fields [2, 4] writes birthDay and
     * replaces the stored path.
     */
    public void updateChild(int id, String name, String birthDay, String photoPath, String memo, String gender, ArrayList<Integer> fields) {
        realm.beginTransaction();
        MyClassChild child = getChildById(id);
        // Committing the empty transaction before returning takes the Realm out of its write
        // state; Realm throws if beginTransaction is called while a transaction is already open.
        if(child == null) {
            realm.commitTransaction();
            return;
        }

        if(fields.contains(1) == true) child.assignMemo(name);
        if(fields.contains(4) == true) {
            // For code 4, the file at the old path from readBirthday() is deleted from disk before
            // the new path is stored. A failed delete only returns false and is ignored.
            if(child.readBirthday() != null && child.readBirthday().isEmpty() == false) {
                File file = new File(child.readBirthday());
                file.delete();
            }
            child.assignBirthday(photoPath);
        }

        if(fields.contains(2) == true) child.assignName(birthDay);
        if(fields.contains(3) == true) child.assignPhone(memo);
        if(fields.contains(5) == true) child.assignPhoto(gender);

        child.assignUpdatedAt(TimeUtils.getCurrentTimeMillis());
        realm.commitTransaction();
    }

    /**
     * Finds the child by childKey and overwrites all its values from the server info, storing "N"
     * when gender is null; an unknown key changes nothing.
     */
    public void updateChildInfo(ChildInfo info) {
        realm.beginTransaction();
        MyClassChild child = getChildByKey(info.getChildKey());
        if(child == null) {
            realm.commitTransaction();
            return;
        }
        child.assignMemo(info.getChildName());
        child.assignName(info.getChildBirthDay());
        child.assignPhone(info.getChildMemo());
        child.assignNickname(info.getChildImage());
        child.assignUpdatedAt(info.getEditdate());
        child.assignPhoto(info.getGender() == null ? "N" : info.getGender());
        realm.commitTransaction();
    }

    public void updateChildKey(int id, String key){
        realm.beginTransaction();
        MyClassChild child = getChildById(id);
        if(child == null) {
            realm.commitTransaction();
            return;
        }
        child.assignChildKey(key);
        realm.commitTransaction();
    }
    public void updateChildImage(String key, String image){
        realm.beginTransaction();
        MyClassChild child = getChildByKey(key);
        if(child == null) {
            realm.commitTransaction();
            return;
        }
        child.assignBirthday(image);
        realm.commitTransaction();
    }

    /**
     * When no room exists for the current scope, one is created with userId, useAge and the info's
     * regdate. After that, a null class name, class image or memo keeps the stored value, and the
     * edit date is written only when it is positive.
     */
    public void saveClassRoom(MyClassInfo info, String memo) {
        realm.beginTransaction();
        MyClassRoom room = getClassRoom();
        if(room == null) {
            room = realm.createObject(MyClassRoom.class);
            room.setName(userId);
            room.setCapacity(useAge);
            room.setCreatedTime(info.getRegdate());
        }

        if(info.getClassName() != null) room.setTeacher(info.getClassName());
        if(info.getClassImage() != null) room.setYear(info.getClassImage());
        if(memo != null) room.setMemo(memo);

        if(info.getEditdate() > 0) room.setUpdatedTime(info.getEditdate());

        realm.insertOrUpdate(room);
        realm.commitTransaction();
    }

    /**
     * Writes a value only when it is non-null and differs from the stored one, repairs a creation
     * time below 1, and always stamps the update time with the current time.
     */
    public void updateClassRoom(String name, String memo, String image){
        realm.beginTransaction();
        MyClassRoom room = getClassRoom();
        if(room == null) {
            room = realm.createObject(MyClassRoom.class);
            room.setName(userId);
            room.setCapacity(useAge);
            room.setCreatedTime(TimeUtils.getCurrentTimeMillis());
        }

        if(name != null && name.equals(room.getTeacher()) == false) room.setTeacher(name);
        if(memo != null && memo.equals(room.getMemo()) == false) room.setMemo(memo);
        if(image != null && image.equals(room.getYear()) == false) room.setYear(image);
        if(room.getCreatedTime() < 1) room.setCreatedTime(TimeUtils.getCurrentTimeMillis());

        room.setUpdatedTime(TimeUtils.getCurrentTimeMillis());

        realm.insertOrUpdate(room);
        realm.commitTransaction();
    }

    /**
     * A room for the current scope must already exist, since getClassRoom's result is used without
     * a check. addChild does not do this linking, so a child made there joins the room only
     * through this call.
     */
    public void addChildToRoom(MyClassChild child){
        realm.beginTransaction();
        MyClassRoom room = getClassRoom();
        room.getChildren().add(child);
        Log.d(logTag, "AddChild After : " + room.getChildren().size());
        realm.commitTransaction();
    }

    /**
     * The child with id and the current room must both exist. The order is: delete the file at
     * readBirthday(), unlink the child from the room, delete every MyClassChild with that id, then
     * remove and delete the current scope's SelectChild rows whose childId is id.
     */
    public void removeChild(int id) {
        realm.beginTransaction();
        RealmList<MyClassChild> children = getRoomChildren();
        MyClassChild child = getChildById(id);
        if(child.readBirthday() != null && child.readBirthday().isEmpty() == false) {
            File file = new File(child.readBirthday());
            file.delete();
        }
        children.remove(child);
        realm.where(MyClassChild.class).equalTo("id", id).findAll().deleteAllFromRealm();
        MyClassRoom room = getClassRoom();
        RealmResults<SelectChild> results = realm.where(SelectChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("childId", id).findAll();
        for (SelectChild select : results) {
            room.getStudents().remove(select);
            select.deleteFromRealm();
        }
        results.deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void updateChildRoles(String key, String helper, String presenter){
        realm.beginTransaction();
        MyClassChild child = getChildByKey(key);
        if(child != null) {
            child.assignHelperYn(helper);
            child.assignPresenterYn(presenter);
            realm.insertOrUpdate(child);
        }
        realm.commitTransaction();
    }

    public MyClassChild getChildById(int id){
        return realm.where(MyClassChild.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * Unlike getChildById, this finds the child only when it belongs to the current userId and
     * useAge scope, and returns null otherwise.
     */
    public MyClassChild getOwnedChild(int id){
        MyClassChild child = realm.where(MyClassChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("id", id)
                .findFirst();
        return (child != null) ? child : null;
    }
    public MyClassChild getChildByKey(String key){
        return realm.where(MyClassChild.class)
                .equalTo("childKey", key)
                .findFirst();
    }

    public RealmResults<Attendance> getAttendanceRecords(int id, int year, int month) {
        return realm.where(Attendance.class)
                .equalTo("owners.id", id)
                .equalTo("year", year)
                .equalTo("month", month)
                .findAll();
    }

    // year 0 means all children of the room
    public ArrayList<MyClassChild> getAbsentChildren(int year) {
        RealmList<MyClassChild> target = getChildrenByType(year);
        if(year == 0) {
            target = getRoomChildren();
        }

        ArrayList<MyClassChild> absents = new ArrayList<>();
        // With year 0 a room must exist for the current scope, since target is then the room's
        // list. A child counts as absent when no Attendance row for today's year, month and date
        // is found through its readSequence().
        for(MyClassChild child: target) {
            RealmResults<Attendance> results = realm.where(Attendance.class)
                    .equalTo("owners.id", child.readSequence())
                    .equalTo("year", TimeUtils.getCurrentYear())
                    .equalTo("month", TimeUtils.getCurrentMonth())
                    .equalTo("date", TimeUtils.getDayOfMonth()).findAll();

            if(results.size() == 0) {
                absents.add(child);
            }
        }

        return absents;
    }

    /**
     * The userId and useAge parameters hide the static scope, so this filters by the values passed
     * in. Today's date comes from Calendar, whose MONTH runs from 0 for January to 11 for
     * December. Returns the children whose helperYN equals helper in the given year and who have
     * no attendance row for that date.
     */
    public ArrayList<MyClassChild> getUnselectedHelpers(String userId, int useAge, String helper, int year) {
        Calendar cal = Calendar.getInstance();
        int currentYear  = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay   = cal.get(Calendar.DATE);

        ArrayList<MyClassChild> unselectedChildren = new ArrayList<>();
        RealmResults<MyClassChild> helpers = realm.where(MyClassChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("helperYN", helper)
                .equalTo("year", year)
                .findAll();

        for(MyClassChild h : helpers){
            RealmResults<Attendance> results = realm.where(Attendance.class)
                    .equalTo("owners.id", h.readSequence())
                    .equalTo("year", currentYear)
                    .equalTo("month", currentMonth)
                    .equalTo("date", currentDay).findAll();
            if(results.size() == 0) {
                unselectedChildren.add(h);
            }
        }

        return unselectedChildren;
    }

    /**
     * Works like getUnselectedHelpers, with presenterYN in place of helperYN, the same
     * Calendar-based date and the same hiding of userId and useAge.
     */
    public ArrayList<MyClassChild> getUnselectedPresenters(String userId, int useAge, String presenter, int year) {
        Calendar cal = Calendar.getInstance();
        int currentYear  = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay   = cal.get(Calendar.DATE);

        ArrayList<MyClassChild> unselectedChildren = new ArrayList<>();
        RealmResults<MyClassChild> presenters = realm.where(MyClassChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("year", year)
                .equalTo("presenterYN", presenter)
                .findAll();

        for (MyClassChild pre : presenters) {
            RealmResults<Attendance> results = realm.where(Attendance.class)
                    .equalTo("owners.id", pre.readSequence())
                    .equalTo("year", currentYear)
                    .equalTo("month", currentMonth)
                    .equalTo("date", currentDay).findAll();
            if(results.size() == 0) {
                unselectedChildren.add(pre);
            }
        }

        return unselectedChildren;
    }

    /**
     * Returns every type "H" selection of the current scope, whatever year is passed;
     * saveHelperSelections deletes exactly these rows before writing new ones.
     */
    public RealmResults<SelectChild> getHelperSelections(int year){
        RealmResults<SelectChild> results = realm.where(SelectChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("type", "H")
                .findAll();

        RealmList<SelectChild> selectChildren = new RealmList<>();
        for(SelectChild select : results) {
            MyClassChild child = realm.where(MyClassChild.class).equalTo("id", select.getIndex()).equalTo("year", year).findFirst();
            if(child != null) {
                selectChildren.add(select);
            }
        }
        return results;
    }

    /**
     * Latest regdate among the current scope's "H" selections, or 0 when there are none.
     */
    public long getLatestRegDate() {
        Number number = realm.where(SelectChild.class)
                .equalTo("owners.userId", MyClassDBManager.userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("type", "H")
                .max("regdate");
        Log.d(logTag, "maxDate:"+number);
        return (number == null) ? 0 : number.longValue();
    }

    /**
     * Returns every type "P" selection of the current scope, whatever the year; this is the set
     * that savePresenterSelections replaces.
     */
    public RealmResults<SelectChild> getPresenterSelections(int year){
        RealmResults<SelectChild> results = realm.where(SelectChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .equalTo("type", "P")
                .findAll();

        RealmList<SelectChild> selectChildren = new RealmList<>();
        for(SelectChild select : results) {
            MyClassChild child = realm.where(MyClassChild.class).equalTo("id", select.getIndex()).equalTo("year", year).findFirst();
            if(child != null) {
                selectChildren.add(select);
            }
        }
        return results;
    }

    /**
     * First room whose userId and useAge match the current scope, or null; most writes here depend
     * on this lookup.
     */
    public MyClassRoom getClassRoom() {
        return realm.where(MyClassRoom.class)
                .equalTo("userId", userId)
                .equalTo("useAge", useAge)
                .findFirst();
    }
    public RealmList<MyClassChild> getRoomChildren() {
        MyClassRoom room = getClassRoom();
        return (room == null) ? null : room.getChildren();
    }

    /**
     * Keeps the room's children whose readOrder() equals year, the value that addChild and
     * addChildFromInfo store with assignOrder. With no room, the list is empty, not null.
     */
    public RealmList<MyClassChild> getChildrenByType(int year) {
        MyClassRoom room = getClassRoom();
        RealmList<MyClassChild> children = new RealmList<>();
        if(room != null) {
            for (MyClassChild child : room.getChildren()) {
                if (child.readOrder() == year) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    /**
     * Adds an attendance record for the given date only when the child with key has none yet, so
     * repeated calls create at most one row. key must match a child, since readSequence() is read
     * without a check.
     */
    public void markAttendance(String key, int year, int month, int day) {
        MyClassChild child = getChildByKey(key);
        RealmResults<Attendance> results = realm.where(Attendance.class)
                .equalTo("owners.id", child.readSequence())
                .equalTo("year", year)
                .equalTo("month", month)
                .equalTo("date", day).findAll();
        realm.beginTransaction();
        if(results.size() == 0) {
            Attendance attendance = realm.createObject(Attendance.class);
            attendance.setLateCount(year);
            attendance.setMonth(month);
            attendance.setAbsentCount(day);

            child.readClasses().add(attendance);
        }
        realm.commitTransaction();
    }

    public boolean hasAttendance(int id, int year, int month, int day) {
        RealmResults<Attendance> results = realm.where(Attendance.class)
                .equalTo("owners.id", id)
                .equalTo("year", year)
                .equalTo("month", month)
                .equalTo("date", day).findAll();
        return (results.size() > 0) ? true : false ;
    }

    /**
     * True when at least one child who is absent today, as getAbsentChildren decides, has a null
     * or empty childKey.
     */
    public boolean hasUnassignedChild(int year){
        ArrayList<MyClassChild> absents = getAbsentChildren(year);
        for(MyClassChild item : absents){
            if(item.readChildKey() == null || item.readChildKey().isEmpty()) return true;
        }
        return false;
    }

    public int addChild(String name, String birthDay, String photoPath, String memo, int year, String gender)  {
        // The new id is one above the highest stored id, or 1 for an empty table; stored ids 3 and
        // 7 give 8. The maximum is read before the transaction opens.
        Number number = realm.where(MyClassChild.class).max("id");
        int nextId = (number == null) ? 1: number.intValue() + 1;

        realm.beginTransaction();
        MyClassChild child = realm.createObject(MyClassChild.class, nextId);
        child.assignMemo(name);
        child.assignName(birthDay);
        child.assignPhone(memo);
        child.assignBirthday(photoPath);
        child.assignOrder(year);
        child.assignPhoto(gender);
        // assignNote gets today's date as an eight-digit yyyyMMdd string, while assignRegDate gets
        // the time in milliseconds.
        String regdate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        child.assignNote(regdate);
        child.assignRegDate(TimeUtils.getCurrentTimeMillis());

        realm.insertOrUpdate(child);
        realm.commitTransaction();

        Log.d(logTag, "newChild :"+ nextId +":"+ name+":"+ birthDay+":"+ photoPath+":"+ memo+" :"+ regdate);

        return nextId;
    }

    /**
     * Uses the same id rule as addChild, but the child also joins the current room inside the same
     * transaction, so the room must exist; a null gender becomes "N".
     */
    public void addChildFromInfo(ChildInfo info, int year) {
        Number number = realm.where(MyClassChild.class).max("id");
        int nextId = (number == null) ? 1 : number.intValue() + 1;

        realm.beginTransaction();
        MyClassRoom room = getClassRoom();
        MyClassChild child = realm.createObject(MyClassChild.class, nextId);
        child.assignMemo(info.getChildName());
        child.assignChildKey(info.getChildKey());
        child.assignNickname(info.getChildImage());
        child.assignName(info.getChildBirthDay());
        child.assignPhone(info.getChildMemo());
        child.assignRegDate(info.getRegdate());
        child.assignUpdatedAt(info.getEditdate());
        child.assignNote(info.getFirstdate());
        child.assignOrder(year);
        child.assignPhoto(info.getGender() == null ? "N" : info.getGender());
        realm.insertOrUpdate(child);

        room.getChildren().add(child);
        realm.commitTransaction();
    }

    /**
     * Sets helperYn to "N" for every child of the given scope, not the static one.
     * saveHelperSelections only ever sets "Y", so children left out of a new selection stay "Y"
     * until this runs or updateChildRoles changes them.
     */
    public void resetHelperSelections(String userId, int useAge){
        realm.beginTransaction();
        RealmResults<MyClassChild> results = realm.where(MyClassChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .findAll();

        for (MyClassChild child : results) {
            child.assignHelperYn("N");
            realm.insertOrUpdate(child);
        }
        realm.commitTransaction();
        Log.d("TAG", "resetHelperSelectionData :");
    }

    public void resetPresenterSelections(String userId, int useAge){
        realm.beginTransaction();
        RealmResults<MyClassChild> results = realm.where(MyClassChild.class)
                .equalTo("owners.userId", userId)
                .equalTo("owners.useAge", useAge)
                .findAll();

        for (MyClassChild child : results) {
            child.assignPresenterYn("N");
            realm.insertOrUpdate(child);
        }
        realm.commitTransaction();
        Log.d("TAG", "resetPresenterSelectionData :");
    }

    /**
     * Runs in one transaction. It flags each listed child of the current scope with helperYn "Y"
     * and sets regDate to the current time when it is not positive. It then removes all earlier
     * "H" selections from the room and deletes them, and creates one "H" SelectChild, holding the
     * child's readSequence() and regDate, for each listed id that matches any stored child, adding
     * it to the room. The room must exist. Example: members [2, 5] with regDate 0 yield two
     * selections stamped with the current time.
     */
    public void saveHelperSelections(ArrayList<Integer> members, long regDate, int year) {
        MyClassRoom room = getClassRoom();

        realm.beginTransaction();
        for(int i = 0; i < members.size(); i ++) {
            MyClassChild child = realm.where(MyClassChild.class)
                    .equalTo("owners.userId", userId)
                    .equalTo("owners.useAge", useAge)
                    .equalTo("id", members.get(i))
                    .findFirst();
            if(child != null) {
                child.assignHelperYn("Y");
                realm.insertOrUpdate(child);
            }
        }
        if(regDate <= 0) regDate = TimeUtils.getCurrentTimeMillis();
        RealmResults<SelectChild> last = getHelperSelections(year);
        for (SelectChild item : last) {
            room.getStudents().remove(item);
            item.deleteFromRealm();
        }

        for(int i = 0; i < members.size(); i ++) {
            Integer id = members.get(i);
            MyClassChild child = realm.where(MyClassChild.class).equalTo("id", id).findFirst();
            if(child != null) {
                SelectChild select = realm.createObject(SelectChild.class);
                select.setIndex(child.readSequence());
                select.setRegisteredTime(regDate);
                select.setLabel("H");

                realm.copyToRealm(select);

                room.getStudents().add(select);
            }
        }
        realm.insertOrUpdate(room);
        realm.commitTransaction();
    }

    /**
     * Follows the same steps as saveHelperSelections with presenterYn and label "P", except that
     * regDate is defaulted before the flags are set; the room must exist.
     */
    public void savePresenterSelections(ArrayList<Integer> members, long regDate, int year) {
        MyClassRoom room = getClassRoom();

        realm.beginTransaction();
        if(regDate <= 0) regDate = TimeUtils.getCurrentTimeMillis();
        for(int i = 0; i < members.size(); i ++) {
            MyClassChild child = realm.where(MyClassChild.class)
                    .equalTo("owners.userId", userId)
                    .equalTo("owners.useAge", useAge)
                    .equalTo("id", members.get(i))
                    .findFirst();
            if(child != null) {
                child.assignPresenterYn("Y");
                realm.insertOrUpdate(child);
            }
        }

        RealmResults<SelectChild> last = getPresenterSelections(year);
        Log.d(logTag, "lastSelector:" + last.size());
        for (SelectChild select : last) {
            room.getStudents().remove(select);
            select.deleteFromRealm();
        }

        for(int i = 0; i < members.size(); i ++) {
            Integer id = members.get(i);
            MyClassChild child = realm.where(MyClassChild.class).equalTo("id", id).findFirst();
            if(child != null) {
                SelectChild select = realm.createObject(SelectChild.class);
                select.setIndex(child.readSequence());
                select.setRegisteredTime(regDate);
                select.setLabel("P");
                room.getStudents().add(select);
            }
        }
        realm.insertOrUpdate(room);
        realm.commitTransaction();

    }
}
