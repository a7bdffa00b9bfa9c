package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class ClientsTest extends ScreenTest {

    @Test
    public void procurationClientsListed() throws Exception {
        exec("INSERT INTO Clients_Type VALUES (1, 'فرد')");
        exec("INSERT INTO Clients (Clients_Name, Clients_Address, Clients_Type_ID, User_App_ID) VALUES ('أحمد', 'شارع 1', 1, 7)");
        exec("INSERT INTO Procurations_Clients VALUES (5, 7, 1, 7)");
        Procurations_Clients a = start(Procurations_Clients.class, "userID", 7, "user_chackID", 0, "ProcurationsID", 5, "Issues_data", "123");
        ListView list = a.findViewById(R.id.lstcountry);
        assertEquals(1, list.getAdapter().getCount());
    }
}
