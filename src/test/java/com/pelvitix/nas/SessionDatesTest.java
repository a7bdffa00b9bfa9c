package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SessionDatesTest extends ScreenTest {

    /** Background work runs in turn on the test thread, so each click's tasks have finished on idle(). */
    @Before
    public void tasksInTurn() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void openChamberSavesItAndGoesOnToSessions() throws Exception {
        exec("INSERT INTO Courts (Courts_Name) VALUES ('محكمة أ')");
        Slide_Chamber_01 s = start(Slide_Chamber_01.class, "userID", 5, "user_chackID", 0, "Issues_FilesID", 7, "PlaceID", 3, "Issues_data", "قضية 1");
        assertEquals("قضية 1", text(s.findViewById(android.R.id.content), R.id.tx_issues));
        type(s, R.id.ed_Department_No, "12");
        type(s, R.id.ed_Issues_Files_No_New, "99/2024");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals("[7|3|1|12|99/2024|1]", rows("SELECT Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Issues_Files_No_New, Judicial_Chambers_Case FROM Issues_Judicial_Chambers").toString());
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Slide_Chamber_02.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("Issues_FilesID", 0));
    }
}
