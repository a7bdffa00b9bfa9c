package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class WarningsTest extends ScreenTest {

    /** Background work runs in turn on the test thread, so each click's tasks have finished on idle(). */
    @Before
    public void tasksInTurn() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void newWarningIsSavedForTheOfficeAndClient() throws Exception {
        exec("INSERT INTO Issues_Proceedings_Type (Issues_Proceedings_Name) VALUES ('محضرين أ')");
        exec("INSERT INTO Clients (Clients_Name, User_App_ID) VALUES ('موكل', 5)");
        Legal_Warnings s = start(Legal_Warnings.class, "userID", 5, "user_chackID", 0, "PlaceID", 3);
        type(s, R.id.ed_Warnings_Num, "77");
        type(s, R.id.ed_Liabilitie_Name, "خصم");
        click(s, R.id.but_Send);
        assertEquals("successful", ShadowToast.getTextOfLatestToast());
        assertEquals("[3|1|1|77|خصم|5|1|1]", rows("SELECT Place_ID, Legal_Warnings_Cleint_ID, Issues_Proceedings_Type_ID, Legal_Warnings_Num, Legal_Warnings_Liabilitie_Name, Legal_Warnings_Num_Day, Legal_Warnings_Attention, Legal_Warnings_Case FROM Legal_Warnings").toString());
    }
}
