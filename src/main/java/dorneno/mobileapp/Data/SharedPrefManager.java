/*
 * Keeps the signed-in user's credentials and cached app data in one SharedPreferences file. Each
 * object or list is stored as a Gson JSON string under its own key, and the gym image is stored as
 * Base64 PNG text. Every static getter and setter opens the file through the static context mCtx,
 * which only the constructor sets, so getInstance must run before any of them. Each getter decodes
 * its key, stores the result in the matching public static field and returns it, so those fields
 * hold whatever was last read rather than what was last written. loginUser and logOut reset the
 * cached keys to empty values at the edges of a session.
 */
package dorneno.mobileapp.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class SharedPrefManager {

    //the constants
    private static final String GYMID = "GymId";
    /**
     * Name of the preferences file. Every method here opens it with MODE_PRIVATE, so all keys
     * below live in this one file.
     */
    public static final String SHARED_PREF_NAME = "MYSHAREDPREF";
    private static final String EMAIL = "Email";
    private static final String TOKEN = "Token";
    /**
     * These static fields start as empty objects, but each matching getter overwrites its field
     * with the decoded value. That value is null when the key was never written or has been
     * cleared.
     */
    public static GymDetails gymDetails = new GymDetails();
    public static Account_FamilyCount account_familyCount = new Account_FamilyCount();
    public static ArrayList<EventCard> eventCardArrayList = new ArrayList<>();
    public static ArrayList<RegisteredClassesCard> registeredClassesCardArrayList = new ArrayList<>();
    public static ArrayList<ParticipantCard> participantCardArrayList = new ArrayList<>();
    public static addParticipant participantInfo = new addParticipant();
    public static ArrayList<TeamCard> TeamCardArrayList = new ArrayList<>();
    public static ArrayList<PartyCard> PartyCardList = new ArrayList<>();
    public static ArrayList<PrivateLessonCard> PrivateLessonCardArrayList = new ArrayList<>();
    public static ArrayList<PrivateRequestStatusCard> privateRequestStatusCards = new ArrayList<>();
    public static ArrayList<PartyRequestStatusCard> partyRequestStatusCards = new ArrayList<>();
    public static ArrayList<Schedule> schedule = new ArrayList<Schedule>();
    public static Account accounts = new Account();
    public static ArrayList<StatementCard> statementCardArrayList = new ArrayList<>();
    public static ArrayList<MessageCard> messageCardArrayList = new ArrayList<>();

    /**
     * Holds the bitmap last decoded by getGymAvatar. setGymAvatar writes only the stored string
     * and leaves this field as it was.
     */
    private static Bitmap gymAvatar;
    /**
     * Writes the list as JSON under "schedule", the key getSchedule reads. apply updates the
     * in-memory preferences at once and writes to disk in the background, so a getter called right
     * after already sees the new value.
     */
    public static void setSchedule(ArrayList<Schedule> mSchedule) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("schedule",g.toJson(mSchedule));
        editor.apply();
    }
    public static void setGymAvatar(Bitmap mGymAvatar) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null bitmap removes the key instead of storing text, which makes getGymAvatar return
        // null.
        if(mGymAvatar != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect and the stored bytes
            // reproduce the bitmap's pixels exactly.
            mGymAvatar.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output. getGymAvatar decodes with the
            // same flag, which accepts them.
            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            editor.putString("gymAvatar", encoded);
            editor.apply();
        }
        else
        {
            editor.remove("gymAvatar").apply();
        }
    }

    /**
     * For a missing key, getString yields null and Gson returns null for null input. This method
     * then returns null and also resets the gymDetails field to null.
     */
    public static GymDetails getGymDetails(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return  gymDetails = g.fromJson(sharedPreferences.getString("gymDetails",null), new TypeToken<GymDetails>(){}.getType());
    }

    public static Bitmap getGymAvatar(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The "" default marks an absent key, so a missing avatar returns null before any decoding
        // is tried.
        String gymAvatarString = sharedPreferences.getString("gymAvatar",  "");
        if(Objects.equals(gymAvatarString, "")) {
            return null;
        }
        byte[] decodedString = Base64.decode(gymAvatarString, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, so callers can
        // get null here too.
        return gymAvatar = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public static Account_FamilyCount getAccount_familyCount(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return account_familyCount = g.fromJson(sharedPreferences.getString("account_familyCount",null), new TypeToken<Account_FamilyCount>(){}.getType());
    }

    /**
     * Reads the key "account" (singular), the same key setAccount writes.
     */
    public static Account getAccounts(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return accounts = g.fromJson(sharedPreferences.getString("account",null), new TypeToken<Account>(){}.getType());
    }

    /**
     * Each list getter follows this path: read the JSON string, decode it with a TypeToken
     * carrying the element type, cache it in the static field and return it. The TypeToken makes
     * Gson build Schedule objects rather than generic maps.
     */
    public static  ArrayList<Schedule> getSchedule() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return schedule = g.fromJson(sharedPreferences.getString("schedule", null), new TypeToken<ArrayList<Schedule>>() {}.getType());
    }

    public static ArrayList<PartyRequestStatusCard> getPartyRequestStatusCards(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return partyRequestStatusCards = g.fromJson(sharedPreferences.getString("partyRequestStatusCards", null), new TypeToken<ArrayList<PartyRequestStatusCard>>() {}.getType());
    }
    public static ArrayList<PrivateRequestStatusCard> getPrivateRequestStatusCards(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return privateRequestStatusCards = g.fromJson(sharedPreferences.getString("privateRequestStatusCards", null), new TypeToken<ArrayList<PrivateRequestStatusCard>>() {}.getType());
    }
    public static ArrayList<PartyCard> getPartyCardList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return PartyCardList = g.fromJson(sharedPreferences.getString("partyCardList", null), new TypeToken<ArrayList<PartyCard>>() {}.getType());
    }
    public static ArrayList<PrivateLessonCard> getPrivateLessonCardArrayList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return PrivateLessonCardArrayList = g.fromJson(sharedPreferences.getString("privateLessonCardArrayList", null), new TypeToken<ArrayList<PrivateLessonCard>>() {}.getType());
    }
    public static ArrayList<TeamCard> getTeamCardArrayList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return TeamCardArrayList = g.fromJson(sharedPreferences.getString("teamCardArrayList", null), new TypeToken<ArrayList<TeamCard>>() {}.getType());
    }
    public static ArrayList<EventCard> getEventCardArrayList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return eventCardArrayList = g.fromJson(sharedPreferences.getString("eventCardArrayList", null), new TypeToken<ArrayList<EventCard>>() {}.getType());
    }

    public static ArrayList<RegisteredClassesCard> getRegisteredClassesCardArrayList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return registeredClassesCardArrayList = g.fromJson(sharedPreferences.getString("registeredClassesCardArrayList", null), new TypeToken<ArrayList<RegisteredClassesCard>>() {}.getType());
    }

    public static ArrayList<ParticipantCard> getParticipantCardArrayList() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return participantCardArrayList = g.fromJson(sharedPreferences.getString("participantCardArrayList", null), new TypeToken<ArrayList<ParticipantCard>>() {}.getType());
    }

    /**
     * Each setter pairs with a getter only through a literal key string. Changing one string
     * without the other makes that getter return null.
     */
    public static void setAccount_familyCount(Account_FamilyCount account_familyCount){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("account_familyCount", g.toJson(account_familyCount));
        editor.apply();
    }
    public static void setAccount(Account account){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("account", g.toJson(account));
        editor.apply();
    }

    public static void setPartyRequestStatusCards(ArrayList<PartyRequestStatusCard> mPartyRequestStatusCards){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("partyRequestStatusCards", g.toJson(mPartyRequestStatusCards));
        editor.apply();
    }

    public static void setGymDetails(GymDetails mGymDetails){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("gymDetails", g.toJson(mGymDetails));
        editor.apply();
    }

    public static void setPrivateRequestStatusCards(ArrayList<PrivateRequestStatusCard> mPrivateRequestStatusCards){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("privateRequestStatusCards", g.toJson(mPrivateRequestStatusCards));
        editor.apply();
    }
    public static void setPartyCardList(ArrayList<PartyCard> mPartyCardList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("partyCardList", g.toJson(mPartyCardList));
        editor.apply();
    }

    public static void setPrivateLessonCardArrayList(ArrayList<PrivateLessonCard> mPrivateLessonCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("privateLessonCardArrayList", g.toJson(mPrivateLessonCardArrayList));
        editor.apply();
    }

    public static void setTeamCardArrayList(ArrayList<TeamCard> mTeamCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("teamCardArrayList", g.toJson(mTeamCardArrayList));
        editor.apply();
    }

    public static void setParticipantCardArrayList(ArrayList<ParticipantCard> mParticipantCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("participantCardArrayList", g.toJson(mParticipantCardArrayList));
        editor.apply();
    }

    public static void setEventCardArrayList(ArrayList<EventCard> mEventCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("eventCardArrayList", g.toJson(mEventCardArrayList));
        editor.apply();
    }

    public static void setRegisteredClassesCardArrayList(ArrayList<RegisteredClassesCard> mRegisteredClassesCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("registeredClassesCardArrayList", g.toJson(mRegisteredClassesCardArrayList));
        editor.apply();
    }

    public static void setStatementCardArrayList(ArrayList<StatementCard> mStatementCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("statementCardArrayList", g.toJson(mStatementCardArrayList));
        editor.apply();
    }

    public static ArrayList<StatementCard> getStatementCardArrayList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return statementCardArrayList = g.fromJson(sharedPreferences.getString("statementCardArrayList", null), new TypeToken<ArrayList<StatementCard>>() {}.getType());
    }

    public static void setMessageCardArrayList(ArrayList<MessageCard> mMessageCardArrayList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson g = new Gson();
        editor.putString("messageCardArrayList", g.toJson(mMessageCardArrayList));
        editor.apply();
    }

    public static ArrayList<MessageCard> getMessageCardArrayList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson g = new Gson();
        return messageCardArrayList = g.fromJson(sharedPreferences.getString("messageCardArrayList", null), new TypeToken<ArrayList<MessageCard>>() {}.getType());
    }

    /**
     * Reads the TOKEN key. Returns null once logOut has cleared it.
     */
    public static String getToken(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TOKEN,null);
    }

    /**
     * Shared by every static method. Each constructor call overwrites it, so building another
     * SharedPrefManager with a different context redirects all static reads and writes.
     */
    private static Context mCtx;

    /**
     * Public, so it can be called directly; it replaces the static context even when a singleton
     * instance already exists.
     */
    public SharedPrefManager(Context context) {
        mCtx = context;
    }

    //method to create instance of this
    //this method is synchronized
    private static SharedPrefManager mInstance;

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the same
     * instance. synchronized stops two threads from both creating an instance on that first call.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }




    //login method, stores the credentials and resets the cached data
    public void loginUser(String token, String email, String GymId) {
        // The credentials go on this editor, which is applied last. Each setter below opens and
        // applies its own editor for a different key, so no write overwrites another.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, token);
        editor.putString(EMAIL, email);
        editor.putString(GYMID, GymId);
        // Every cached key is reset to an empty value, so the previous user's data is not shown.
        // After login, the getters return empty objects or lists rather than null.
        setTeamCardArrayList(new ArrayList<>());
        setEventCardArrayList(new ArrayList<>());
        setPartyCardList(new ArrayList<>());
        setPrivateLessonCardArrayList(new ArrayList<>());
        setParticipantCardArrayList(new ArrayList<>());
        setRegisteredClassesCardArrayList(new ArrayList<>());
        setPrivateRequestStatusCards(new ArrayList<>());
        setPartyRequestStatusCards(new ArrayList<>());
        setSchedule(new ArrayList<>());
        // Passing null removes the avatar key rather than storing an empty image.
        setGymAvatar(null);
        setGymDetails(new GymDetails());
        setAccount_familyCount(new Account_FamilyCount());
        setAccount(new Account());
        setStatementCardArrayList(new ArrayList<>());
        setMessageCardArrayList(new ArrayList<>());
        editor.apply();
    }

    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the presence of a token is checked, not its value. An empty string still counts as
        // logged in.
        return sharedPreferences.getString(TOKEN, null) != null;
    }

    //this method will logout the user
    public void logOut() {
        // The theme must be read before the clear below removes "gymDetails". This needs a stored
        // GymDetails, such as the empty one loginUser writes, because a missing key makes
        // getGymDetails return null.
        String GymPrevTheme = getGymDetails().getTheme();
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The clear is applied before the theme is put, so "DefaultThemeColor" is written after
        // the wipe and is kept.
        editor.clear();
        editor.apply();
        editor.putString("DefaultThemeColor", GymPrevTheme);
        editor.apply();
        // Only these keys are rewritten as empty lists. Registered classes, both request-status
        // lists, gym details, family count and account stay absent, so their getters return null
        // until the next login or matching setter call.
        setTeamCardArrayList(new ArrayList<>());
        setEventCardArrayList(new ArrayList<>());
        setPartyCardList(new ArrayList<>());
        setPrivateLessonCardArrayList(new ArrayList<>());
        setParticipantCardArrayList(new ArrayList<>());
        setSchedule(new ArrayList<>());
        setGymAvatar(null);
        setStatementCardArrayList(new ArrayList<>());
        setMessageCardArrayList(new ArrayList<>());
    }
}
