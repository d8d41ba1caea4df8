/*
 * Shows one teacher's profile, passed in as a Parcelable, and lets the user favorite the teacher,
 * call them or copy their phone number. onCreate opens the local SQLite database and checks
 * whether the teacher is already in Favteacher0. It then binds the views and splits the teacher's
 * comma- and hyphen-separated fields into arrays. Only after that does it call populateViews,
 * which turns those ids into English, French or Arabic names through the Subject1, Major1, Grade1
 * and Day1 tables. The static appContext and database fields are set in onCreate and used by
 * callPhone, so callPhone depends on an instance having run onCreate.
 */
package com.example.desktop_ljuiqp8.myapplication.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.barakat1.android.teachme.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.example.desktop_ljuiqp8.myapplication.Others.LocaleUtils;
import com.example.desktop_ljuiqp8.myapplication.models.Teacher;
import com.example.desktop_ljuiqp8.myapplication.fragments.FavoritesFragment;
import com.example.desktop_ljuiqp8.myapplication.fragments2.ToastFragment;

/**
 * Screen state is held in fields filled by onCreate; populateViews reads the id arrays and the
 * teacher, so all of them must be set before it runs.
 */
public class Teacher_Informtion extends AppCompatActivity {
    LinearLayout callLayout, backLayout;
    TextView nameText, phoneText,
            dobText, genderText, languageText, locationText,
            notesText, dayText, majorText,
            subjectText, gradeText;
    Teacher teacher;
    /**
     * The next six arrays are filled from the teacher's fields by splitting on "," (or "-" for
     * locations) just before populateViews is called.
     */
    String[] subjectIds;
    String[] majorIds;
    String[] dayIds;
    String[] gradeIds;
    String[] locations;
    String[] languages;
    ImageView favoriteImage;
    ImageView userImage;
    /**
     * Read from the "postion" extra; defaults to 0 when the extra is absent.
     */
    public int position;
    /**
     * Favorite flag for this teacher: 1 when a Favteacher0 row exists for its account id, 0
     * otherwise; the favorite click handler flips it.
     */
    public int favorite;
    /**
     * Name of the calling screen from the "From" extra; "Res" makes favorite changes refresh the
     * search result list.
     */
    public String from;
    /**
     * Number of rows in Favteacher0, counted in onCreate and kept in step by each add and remove.
     */
    int favoriteCount;

    /**
     * Set to the current instance in onCreate so the static callPhone can check permissions and
     * start activities.
     */
    public static Context appContext;

    public static SQLiteDatabase database;

    /**
     * Builds the display text for every field, runs one query per id against the lookup tables,
     * and fills all three language versions before choosing one.
     */
    private void populateViews() {

        String Subnamefr = "";
        String Majorarabic = "";
        String languageNames = "";

        String dayen = "";
        String dayfr = "";
        String dayar = "";
        String Loctenstring = "";


        // Each location gets a leading "-" and a newline, so "A-B" from the teacher's location
        // becomes "-A\n-B\n".
        for (int i = 0; i < locations.length; i++) {
            Loctenstring = Loctenstring + "-" + locations[i] + "\n";
        }

        // A language code of "1" maps to the English string; every other code, including an empty
        // one, maps to the French string.
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals("1")) {
                languageNames = languageNames + getResources().getString(R.string.English) + ",";

            } else {

                languageNames = languageNames + getResources().getString(R.string.Frensh) + ",";


            }


        }
        // The last "," is dropped. The trim is safe because String.split always returns at least
        // one element, so the loop above runs at least once and the string is never empty here.
        languageNames = languageNames.substring(0, languageNames.length() - 1);

        String Subnamee="";
        String Subnamear="";
        for (int i = 0; i < subjectIds.length; i++) {


            // The id is passed as a bound argument. If no row matches the id, nothing is added for
            // it, and each cursor is closed before the next query.
            Cursor Subjectresult = database.rawQuery("select SubjectNameEn,SubjectNameFr, SubjectNameAr from Subject1 where id =  ? ", new String[]{subjectIds[i]});
            if (Subjectresult.moveToFirst()) {
                Subnamee = Subnamee + Subjectresult.getString(0) + "\n";
                Subnamefr = Subnamefr + Subjectresult.getString(1) + "\n";
                Subnamear = Subnamear + Subjectresult.getString(2) + "\n";
            }
            Subjectresult.close();
        }

        String Majorname = "";
        String Majorfrench = "";
        for (int i = 0; i < majorIds.length; i++) {
            Cursor MajorResult = database.rawQuery("select MajorNameEn,MajorNameFr , MajorNameAr from Major1 where id =  ? ", new String[]{majorIds[i]});
            if (MajorResult.moveToFirst()) {
                Majorname = Majorname + MajorResult.getString(0) + ",";
                Majorfrench = Majorfrench + MajorResult.getString(1) + ",";
                Majorarabic = Majorarabic + MajorResult.getString(2) + ",";
            }
            MajorResult.close();
        }
        // Trim the trailing comma from each major list, e.g. "Math,Physics," becomes
        // "Math,Physics"; a list with no matching row stays empty.
        Majorname = Majorname.substring(0, Math.max(Majorname.length() - 1, 0));
        Majorfrench = Majorfrench.substring(0, Math.max(Majorfrench.length() - 1, 0));
        Majorarabic = Majorarabic.substring(0, Math.max(Majorarabic.length() - 1, 0));
        String gradename = "";
        String gradefranch = "";
        String gradearabic = "";
        // Grade names are built the same way as subjects, one per line in each language.
        for (int i = 0; i < gradeIds.length; i++) {
            Cursor GradeResult = database.rawQuery("select GradeNameEn,GradeNameFr , GradeNameAr from Grade1 where id =  ? ", new String[]{gradeIds[i]});
            if (GradeResult.moveToFirst()) {
                gradename = gradename + GradeResult.getString(0) + "\n";
                gradefranch = gradefranch + GradeResult.getString(1) + "\n";
                gradearabic = gradearabic + GradeResult.getString(2) + "\n";
            }
            GradeResult.close();
        }


        // Day names are built the same way, one per line in each language.
        for (int i = 0; i < dayIds.length; i++) {
            Cursor DayResult = database.rawQuery("select DayNameEn,DayNameFr , DayNameAr from Day1 where id =  ? ", new String[]{dayIds[i]});
            if (DayResult.moveToFirst()) {
                dayen = dayen + DayResult.getString(0) + "\n";

                dayfr = dayfr + DayResult.getString(1) + "\n";

                dayar = dayar + DayResult.getString(2) + "\n";

            }
            DayResult.close();

        }

        nameText.setText(teacher.fullName);
        phoneText.setText(teacher.phone);
        phoneText.setTextIsSelectable(true);
        // Swaps the selection menu on the phone number for actionModeCallback, so only its copy
        // action is offered.
        phoneText.setCustomSelectionActionModeCallback(actionModeCallback);
        dobText.setText(teacher.dob);
        locationText.setText(Loctenstring);
        languageText.setText(languageNames);

        notesText.setText(teacher.notes);



        // Pick the set of strings that matches the app language. Subnamefr, dayfr and Majorfrench
        // hold French text; Subnamear, dayar and Majorarabic hold Arabic text. Any other language
        // value leaves the day, subject, grade and major views unchanged.
        if (MainActivity.language.equals("En")) {

            dayText.setText(dayen);
            subjectText.setText(Subnamee);
            gradeText.setText(gradename);
            majorText.setText(Majorname);
            genderText.setText(teacher.gender);

        } else if (MainActivity.language.equals("Fr")) {
            dayText.setText(dayfr);
            subjectText.setText(Subnamefr);
            gradeText.setText(gradefranch);
            majorText.setText(Majorfrench);

        } else if (MainActivity.language.equals("Ar")) {
            dayText.setText(dayar);
            subjectText.setText(Subnamear);
            gradeText.setText(gradearabic);
            majorText.setText(Majorarabic);


        }
        // Whatever branch ran above, the gender view ends up with the localized Male string when
        // teacher.gender is exactly "Male", and with the Female string for any other value.
        System.out.println(teacher.gender);
        if (teacher.gender.equals("Male")) {
            genderText.setText(getResources().getString(R.string.Male));
        } else {
            genderText.setText(getResources().getString(R.string.Female));

        }


    }


    /**
     * Selection menu for the phone number: it drops share and cut, adds the items from
     * R.menu.toll, and handles only the copy item.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.removeItem(android.R.id.shareText);
            menu.removeItem(android.R.id.cut);
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.toll, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu needs no update on each prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {


            switch (item.getItemId()) {
                case R.id.action_copy:
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only the selected range of the phone text, from selection start to
                    // selection end, as plain text, then closes the selection mode.
                    clipboard.setPrimaryClip(ClipData.newPlainText("zoftino text view", phoneText.getText().subSequence(phoneText.getSelectionStart(), phoneText.getSelectionEnd())));
                    mode.finish();
                    return true;

            }
            // Any item other than copy is left to the framework.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * The locale override is applied at construction, before onCreate, so resources loaded later
     * use the chosen locale.
     */
    public Teacher_Informtion() {
        LocaleUtils.applyLocaleOverride(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__informtion);

        Bundle extras = getIntent().getExtras();
        // The teacher comes in as a Parcelable under "TList"; the rest of onCreate assumes both
        // the extras and this value are present.
        teacher = extras.getParcelable("TList");

        Intent intent = getIntent();
        position = intent.getIntExtra("postion", 0);
        from = intent.getStringExtra("From");

        // The tables are created if missing, so the lookups and the favorite check below run even
        // on a database that has never been filled.
        database = openOrCreateDatabase("TeacherFinder", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS Major1(Id VARCHAR,MajorNameEn VARCHAR ,MajorNameFr  VARCHAR,MajorNameAr VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Subject1 (Id VARCHAR,SubjectNameEn VARCHAR ,SubjectNameFr  VARCHAR,SubjectNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Grade1 (Id VARCHAR,GradeNameEn VARCHAR ,GradeNameFr  VARCHAR,GradeNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Day1 (Id VARCHAR,DayNameEn VARCHAR ,DayNameFr  VARCHAR,DayNameAr  VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Favteacher0 (Teacheraccountid VARCHAR , FullNAme VARCHAR , Dob VARCHAR , DateActivite VARCHAR , Gender VARCHAR , Telephone VARCHAR , Language VARCHAR  , teacherNotes VARCHAR , TeacherMajorNames  VARCHAR , teacherGrade VARCHAR , Teacherdays VARCHAR , Visble VARCHAR,  SubjectId VARCHAR,  LoctionName VARCHAR ,  ImageUrl VARCHAR );");

        appContext = this;
        favoriteImage = findViewById(R.id.ImgFav);



        // An existing row for this account id marks the teacher as a favorite and selects the
        // filled icon.
        Cursor res = database.rawQuery("select * from Favteacher0 where Teacheraccountid=?", new String[]{String.valueOf(teacher.accountId)});

        if (res.moveToFirst()) {
            favoriteImage.setImageResource(R.drawable.ic_favorites);
            favorite = 1;
        } else {
            favoriteImage.setImageResource(R.drawable.ic_unfavorites);
            favorite = 0;
        }
        res.close();
        // Number of teachers currently stored as favorites
        Cursor Getcount = database.rawQuery("select Teacheraccountid from Favteacher0", null);
        favoriteCount = 0;

        // After the loop, favoriteCount equals the cursor's row count, for example 3 when three
        // teachers are saved.
        if (Getcount.getCount() != 0) {
            while (Getcount.moveToNext()) {
                ++favoriteCount;
            }
        }
        Getcount.close();

        // Click Image of Favorite
        favoriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favorite == 0) {
                    favoriteImage.setImageResource(R.drawable.ic_favorites);


                    // The 15 values follow the column order of Favteacher0, from account id to
                    // image URL.
                    database.execSQL("INSERT INTO Favteacher0 VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                            String.valueOf(teacher.accountId), String.valueOf(teacher.fullName), String.valueOf(teacher.dob),
                            String.valueOf(teacher.dateActivity), String.valueOf(teacher.gender), String.valueOf(teacher.phone),
                            String.valueOf(teacher.language), String.valueOf(teacher.notes), String.valueOf(teacher.majorNames),
                            String.valueOf(teacher.grade), String.valueOf(teacher.days), String.valueOf(teacher.visible),
                            String.valueOf(teacher.subjectId), teacher.location, String.valueOf(teacher.imageUrl)});
                    favorite = 1;
                    favoriteCount++;
                    showMessageDialog(appContext.getString(R.string.Addedtofavorites));
                    // When opened from the search results, that list's adapter is given its
                    // teacher list again so it can show the new favorite state.
                    if (from.equals("Res")) {
                        Teacher_Find_Resutl.adapter.updateTeachers(Teacher_Find_Resutl.teachers);
                    }
                } else {
                    // Removal deletes every Favteacher0 row for this account id.
                    favoriteImage.setImageResource(R.drawable.ic_unfavorites);

                    database.execSQL("delete from  Favteacher0 Where Teacheraccountid =?", new Object[]{String.valueOf(teacher.accountId)});


                    try {
                    // favoriteCount was counted in onCreate and follows each add and remove. When it
                    // is 1, this teacher was the only favorite, so the favorites list's only row is
                    // removed in place, whichever list opened this screen. Otherwise
                    // the whole favorites list is reloaded. Any exception from the fragment's
                    // adapter is ignored, so the removal from the database still stands.
                    if (favoriteCount == 1) {

                            FavoritesFragment.adapter.removeItem(0);
                        } else {
                            FavoritesFragment.loadFavorites();
                        }


                    } catch (Exception e) {
                    }
                    if (from.equals("Res")) {
                        Teacher_Find_Resutl.adapter.updateTeachers(Teacher_Find_Resutl.teachers);
                    }
                    // The flag and count are updated after the list refresh, so the check above
                    // sees the count from before this removal.
                    favorite = 0;
                    favoriteCount--;

                    showMessageDialog(appContext.getString(R.string.Removedfromfavorites));
                }

            }
        });

        // Views are looked up here, after the favorite handler is set but before populateViews,
        // which writes to them.
        nameText = findViewById(R.id.TFullName2);
        phoneText = findViewById(R.id.Ttelphone2);
        dobText = findViewById(R.id.Tage2);
        genderText = findViewById(R.id.TGender2);
        languageText = findViewById(R.id.TLang2);
        locationText = findViewById(R.id.Tlocation);
        notesText = findViewById(R.id.TNotes);
        dayText = findViewById(R.id.TDay);
        majorText = findViewById(R.id.Tmajor2);
        subjectText = findViewById(R.id.Tsubject);
        gradeText = findViewById(R.id.TGrade);
        userImage = findViewById(R.id.Iuser);
        // Tapping the photo opens Act_FullImage with the same image name under "image".
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Teacher_Informtion.this, Act_FullImage.class);
                i.putExtra("image", teacher.imageUrl);
                startActivity(i);
            }
        });
        // The fixed file name selects the bundled placeholder. Otherwise the image is fetched by
        // name with Picasso, skipping its memory cache on read and store, and the placeholder is
        // shown if the load fails.
        if (teacher.imageUrl.equals("Null010101.jpg")) {
            userImage.setImageResource(R.drawable.user_no_image);
        } else {
            Picasso.with(appContext).load("http://images.example/teacherfinder/public/TeacherImage/" + teacher.imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(userImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    Log.wtf("img", "error");
                    userImage.setImageResource(R.drawable.user_no_image);
                }
            });
        }

        // "\\," is a regex for a literal comma, so "1,4,7" becomes three subject ids.
        subjectIds = teacher.subjectId.split("\\,");
        majorIds = teacher.majorNames.split("\\,");
        dayIds = teacher.days.split("\\,");
        gradeIds = teacher.grade.split("\\,");


        // Locations are split on "-", the same separator populateViews puts back in front of each
        // one.
        locations = teacher.location.split("\\-");
        languages = teacher.language.split("\\,");

        // Must come after the splits above, because populateViews iterates these arrays.
        populateViews();


        backLayout = findViewById(R.id.back_Linear);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        callLayout = findViewById(R.id.callTeacher);

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(teacher.phone);

            }
        });



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the request code used by callPhone, so granting the permission retries the call
        // to the teacher's phone.
        switch (requestCode) {
            case 101:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(teacher.phone);
                }
        }
    }

    /**
     * The transition override comes right after finish so the exit uses the slide animations.
     */
    public final void finishWithAnimation() {
        this.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Back uses the same slide-out as the back layout.
     */
    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    /**
     * Shows the message in a ToastFragment dialog, passing the text under the "Toast" argument
     * key.
     */
    public final void showMessageDialog(String messge) {
        Bundle bundle = new Bundle();
        ToastFragment toastFragment = new ToastFragment();
        bundle.putString("Toast", messge);
        toastFragment.setArguments(bundle);
        toastFragment.show(getSupportFragmentManager(), "fragment_after_and_befor_fav");

    }
    /**
     * Places a call through ACTION_CALL using the static appContext, which must be an Activity for
     * the permission request cast to succeed.
     */
    public static void callPhone(String phone)
    {

        try
        {
            // Above API 22 (Android 6.0 and up), CALL_PHONE is a runtime permission. If it is not
            // granted, the permission is requested and the method returns without calling.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions((Activity) appContext, new String[]{android.Manifest.permission.CALL_PHONE}, 101);
                    return;
                }

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                appContext.startActivity(callIntent);
            }
            else {
                // Below that level the permission is granted at install, so the call starts
                // directly.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                appContext.startActivity(callIntent);
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as no app handling the call intent, is printed and otherwise
            // ignored.
            ex.printStackTrace();
        }
    }

}
