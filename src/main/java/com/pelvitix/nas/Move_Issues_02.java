/*
 * Reuses the whole parent screen but adds a third filter on file status, taken from the
 * li_OpenClose extra.
 */
package com.pelvitix.nas;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import java.sql.PreparedStatement;
import java.sql.SQLException;

// The office's case files in one state: li_OpenClose 1 open, 2 closed; a file opens the case hub as in Move_Issues_01.
public class Move_Issues_02 extends Move_Issues_01 {
    int openClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the parent starts the load there and the overridden
        // prepareQuery binds openClose; if it were read later, it could still be 0 when the query
        // binds it.
        openClose = getIntent().getExtras().getInt("li_OpenClose");
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.toolbar)).setSubtitle(openClose == 2 ? "قضايا مغلقة .." : "قضايا مفتوحة ..");
    }

    @Override
    PreparedStatement prepareQuery() throws SQLException {
        PreparedStatement statement = connection.prepareStatement(
                "select Issues_Files_ID , Issues_Files_No , Issues_Type_Name , Issues_Files_Subject , Issues_Status From V_Get_Issues_Files"
                        + " where User_App_ID = ? and Place_ID = ? and Issues_Files_Status = ? ORDER BY Issues_Files_Start_Day DESC");
        statement.setInt(1, userAppId);
        statement.setInt(2, placeId);
        // Any value other than 2 gets the open subtitle above but is still bound here as given.
        statement.setInt(3, openClose);
        return statement;
    }
}
