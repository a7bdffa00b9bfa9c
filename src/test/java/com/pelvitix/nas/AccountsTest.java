package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class AccountsTest extends ScreenTest {

    @Test
    public void helpListsTopicsInTheirOrder() throws Exception {
        exec("INSERT INTO AvoHelp (AvoHelp_ID, AvoHelp_Name, AvoHelp_Sort) VALUES (1, 'ب', 2), (2, 'أ', 1)");
        Help_Sys screen = start(Help_Sys.class);
        ListView list = screen.findViewById(R.id.simpleListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("أ", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("servicename"));
    }
}
