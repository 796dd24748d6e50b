/*
 * Stores ad records in a local SQLite table and rebuilds them as ObjectAds. Each public method
 * gets a database from the shared helper, runs its statement or query, and closes the database
 * again. save calls getAd first to choose between insert and update. getAvailableAds keeps only
 * the rows whose country list, publish/expire days and hour ranges fit the device country, today
 * and the current clock time.
 */
package app.ads3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrirex.adswappsstudio.objects.ObjectAds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdsDao {

    private Context context;
    /**
     * Created once per DAO; each method gets a fresh database from it.
     */
    private AdsDatabaseHelper helper;
    /**
     * Holds the cursor of the latest query. getAd and getAvailableAds each replace it and close it
     * in their finally blocks, so it is not open between calls.
     */
    private Cursor cursor;

    public AdsDao(Context context) {
        this.context = context;
        this.helper = new AdsDatabaseHelper(context);
    }


    //Borra todos los registros.
    public void clear() {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        String sql = "DELETE FROM ads;";
        db.execSQL(sql);
        db.close();
    }

    //Recuperando por id un registro
    public ObjectAds getAd(String adId) {

        SQLiteDatabase db = this.helper.getWritableDatabase();
        ObjectAds ad = null;
        // The id is bound as a parameter. String.valueOf turns a null adId into the text "null",
        // which matches only a row stored with that literal id.
        this.cursor = db.rawQuery("SELECT * FROM ads WHERE id = ?;", new String[]{String.valueOf(adId)});
        try {

            // id is the primary key, so at most one row is read. With no match the loop never runs
            // and null is returned.
            while (cursor.moveToNext()) {
                ad = new ObjectAds();
                String id = this.cursor.getString(this.cursor.getColumnIndex("id"));
                String name = this.cursor.getString(this.cursor.getColumnIndex("name"));
                String image = this.cursor.getString(this.cursor.getColumnIndex("image"));
                String datePublish = this.cursor.getString(this.cursor.getColumnIndex("datePublish"));
                String dateExpire = this.cursor.getString(this.cursor.getColumnIndex("dateExpire"));
                String url = this.cursor.getString(this.cursor.getColumnIndex("url"));
                String countries = this.cursor.getString(this.cursor.getColumnIndex("countries"));
                String hours = this.cursor.getString(this.cursor.getColumnIndex("hours"));
                int percent = this.cursor.getInt(this.cursor.getColumnIndex("percent"));
                ad.setIdAdd(id);
                ad.setName(name);
                ad.setImage(image);
                ad.setDatePublish(datePublish);
                ad.setDateExpire(dateExpire);
                ad.setUrl(url);
                ad.setCountries(countries);
                ad.setHoursAvaibles(hours);
                ad.setPercentShowAd(percent);

                // The list is split on commas without trimming, e.g. "US,MX" adds "US" and "MX". A
                // value with no comma is added whole.
                if (countries.contains(",")) {
                    String[] arrOfCountries = countries.split(",");
                    for (int i = 0; i < arrOfCountries.length; i++) {
                        ad.addCountryToArray(arrOfCountries[i]);
                    }
                } else {
                    ad.addCountryToArray(countries);
                }

                if (hours.contains(",")) {
                    String[] arrOHours = hours.split(",");
                    for (int i = 0; i < arrOHours.length; i++) {
                        ad.addHourToArray(arrOHours[i]);
                    }
                } else {
                    ad.addHourToArray(hours);
                }

            }
        } finally {
            this.cursor.close();
        }
        db.close();

        return ad;
    }

    /**
     * Rows are rebuilt as in getAd, then checked by three independent filters. A filter whose
     * column isEmptyValue judges empty is skipped, because its flag starts true, so an ad with no
     * countries, dates or hours passes all three.
     */
    public ArrayList getAvailableAds() {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ArrayList adList = new ArrayList();

        this.cursor = db.rawQuery("SELECT * FROM ads;", null);
        try {
            while (cursor.moveToNext()) {
                ObjectAds ad = new ObjectAds();
                String id = this.cursor.getString(this.cursor.getColumnIndex("id"));
                String name = this.cursor.getString(this.cursor.getColumnIndex("name"));
                String image = this.cursor.getString(this.cursor.getColumnIndex("image"));
                String datePublish = this.cursor.getString(this.cursor.getColumnIndex("datePublish"));
                String dateExpire = this.cursor.getString(this.cursor.getColumnIndex("dateExpire"));


                String url = this.cursor.getString(this.cursor.getColumnIndex("url"));
                String countries = this.cursor.getString(this.cursor.getColumnIndex("countries"));
                String hours = this.cursor.getString(this.cursor.getColumnIndex("hours"));
                int percent = this.cursor.getInt(this.cursor.getColumnIndex("percent"));
                ad.setIdAdd(id);
                ad.setName(name);
                ad.setImage(image);
                ad.setDatePublish(datePublish);
                ad.setDateExpire(dateExpire);
                ad.setUrl(url);
                ad.setCountries(countries);
                ad.setHoursAvaibles(hours);
                ad.setPercentShowAd(percent);

                // Country code of the current locale, e.g. "MX" for a Spanish-Mexico locale. It is
                // read for each row but stays the same for the whole query.
                String currentLocale = this.context.getResources().getConfiguration().locale.getCountry();

                boolean isCountry = true;
                boolean isDate = true;
                boolean isHour = true;

                //Countries filter match
                if (!isEmptyValue(countries)) {
                    if (countries.contains(",")) {
                        String[] arrOfCountries = countries.split(",");
                        for (int i = 0; i < arrOfCountries.length; i++) {
                            ad.addCountryToArray(arrOfCountries[i]);
                        }
                    } else {
                        ad.addCountryToArray(countries);
                    }

                    // The device code is used as is, while split keeps spaces: a stored "US, MX"
                    // adds " MX" as the entry, not "MX".
                    if (ad.getArrayCountries().contains(currentLocale)) {
                        isCountry = true;
                    } else {
                        isCountry = false;
                    }


                }

                // date filter match
                if (!isEmptyValue(datePublish) && !isEmptyValue(dateExpire)) {
                    // Both stored dates must follow this day-only pattern. Today is formatted and
                    // parsed back, so all three values fall at midnight of their day and compare
                    // by day alone.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        String currentDate = dateFormat.format(new Date());
                        Date d1 = dateFormat.parse(datePublish);
                        Date d2 = dateFormat.parse(dateExpire);
                        Date d3 = dateFormat.parse(currentDate);

                        Calendar startDate = Calendar.getInstance();
                        startDate.setTime(d1);

                        Calendar endDate = Calendar.getInstance();
                        endDate.setTime(d2);

                        Calendar now = Calendar.getInstance();
                        now.setTime(d3);

                        Date valuedDate = now.getTime();

                        // The range is inclusive at both ends. An ad whose publish and expire day
                        // are both today fails the strict after/before test but passes the
                        // equality checks.
                        if ((valuedDate.after(startDate.getTime())
                                && valuedDate.before(endDate.getTime()))
                                || (valuedDate.compareTo(startDate.getTime()) == 0)
                                || (valuedDate.compareTo(endDate.getTime()) == 0)) {
                            isDate = true;
                        } else {
                            isDate = false;
                        }
                    } catch (ParseException e) {
                        // An unparsable date leaves the ad visible instead of hiding it.
                        e.printStackTrace();
                        isDate = true;
                    }

                }

                // hour filter match
                if (!isEmptyValue(hours)) {
                    // The clock is read once per row, so every range of that ad is checked against
                    // the same minute.
                    Date currentTime = new Date();


                    if (hours.contains(",")) {
                        String[] arrOfHours = hours.split(",");
                        for (int i = 0; i < arrOfHours.length; i++) {
                            ad.addHourToArray(arrOfHours[i]);
                        }
                    } else {
                        ad.addHourToArray(hours);
                    }

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    ArrayList times = ad.getArrayHours();

                    // Visible only strictly inside one of the ranges; an unparsable range keeps it visible
                    isHour = false;
                    for (Object adHour : times) {
                        // Each entry is expected as "start-end", e.g. "08:00-09:00". An entry
                        // without a dash gets an empty end, which fails to parse and so takes the
                        // catch path.
                        String storedTime[] = ((String) adHour).split("-");

                        String storedStartTime = storedTime[0];//8:00
                        String storedEndTime = storedTime.length > 1 ? storedTime[1] : "";//9:00

                        try {
                            // The current time is cut to HH:mm and parsed back, so it lands on the
                            // same default day as the parsed range ends and only clock times are
                            // compared.
                            String currentHour = simpleDateFormat.format(currentTime);

                            Date d1 = new SimpleDateFormat("HH:mm").parse(storedStartTime);

                            Calendar startTime = Calendar.getInstance();
                            startTime.setTime(d1);

                            Date d2 = new SimpleDateFormat("HH:mm").parse(storedEndTime);

                            Calendar endTime = Calendar.getInstance();
                            endTime.setTime(d2);

                            Date d3 = new SimpleDateFormat("HH:mm").parse(currentHour);
                            Calendar now = Calendar.getInstance();
                            now.setTime(d3);

                            Date d4 = now.getTime();

                            // Both bounds are exclusive. At 08:30 the range "08:00-09:00" matches
                            // and the loop stops; at 08:00 or 09:00 it does not, and the next
                            // entry is tried.
                            if (d4.after(startTime.getTime()) && d4.before(endTime.getTime())) {
                                isHour = true;
                                break;
                            }
                        } catch (ParseException e) {
                            // The loop does not break here. Later entries can only set the flag to
                            // true, so one bad entry keeps the ad visible whatever the others
                            // hold.
                            e.printStackTrace();
                            isHour = true;
                        }
                    }

                }

                if (isCountry && isDate && isHour) {
                    adList.add(ad);
                }

            }
        } finally {
            this.cursor.close();
        }
        db.close();

        return adList;
    }

    // Salva um objeto
    public void save(ObjectAds ad) {
        // Works as an upsert in two steps: a row with the same id is updated, otherwise a new row
        // is inserted. getAd opens and closes its own database before this.
        ObjectAds d = getAd(ad.getIdAdd());
        if (d != null && !d.getIdAdd().equals(null)) {
            update(ad);
        } else {
            String sql = "INSERT INTO ads" +
                    "(id, name, image, datePublish, dateExpire, countries, hours, percent, url) " +
                    "VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?);";

            SQLiteDatabase db = this.helper.getWritableDatabase();
            // Every value goes through String.valueOf, so a null field is stored as the text
            // "null", which isEmptyValue later treats as empty. percent is sent as decimal text,
            // which the INTEGER column's affinity stores as a number.
            db.execSQL(sql, new Object[]{
                    String.valueOf(ad.getIdAdd()), String.valueOf(ad.getName()), String.valueOf(ad.getImage()),
                    String.valueOf(ad.getDatePublish()), String.valueOf(ad.getDateExpire()),
                    String.valueOf(ad.getCountries()), String.valueOf(ad.getHoursAvaibles()),
                    String.valueOf(ad.getPercentShowAd()), String.valueOf(ad.getUrl())});
            db.close();
        }
    }

    /**
     * Returns true for null, for blank text and for the literal "null", after trimming. For
     * example "  null " and "   " return true, while "0" returns false.
     */
    public boolean isEmptyValue(String str) {
        boolean isEmpty = false;
        if (str == null || "".equals(str.trim()) || " ".equals(str.trim()) || "null".equals(str.trim())) {
            isEmpty = true;
        }

        return isEmpty;
    }

    // Atualiza um objeto
    public void update(ObjectAds ad) {

        // Unlike the insert, percent is the fourth placeholder and id the last, for the WHERE
        // clause, and the array below follows this order. No row changes when the id is absent.
        String sql = "UPDATE ads" +
                " SET " +
                "name=?," +
                "image=?," +
                "datePublish=?," +
                "percent=?," +
                "dateExpire=?," +
                "countries=?," +
                "hours=?," +
                "url=?" +
                " WHERE id=? ;";

        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.execSQL(sql, new Object[]{
                String.valueOf(ad.getName()), String.valueOf(ad.getImage()), String.valueOf(ad.getDatePublish()),
                String.valueOf(ad.getPercentShowAd()), String.valueOf(ad.getDateExpire()),
                String.valueOf(ad.getCountries()), String.valueOf(ad.getHoursAvaibles()),
                String.valueOf(ad.getUrl()), String.valueOf(ad.getIdAdd())});
        db.close();
    }
}
