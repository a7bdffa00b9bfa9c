package com.pelvitix.nas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RollTest extends ScreenTest {

    @Test
    public void officeMonthOpens() throws Exception {
        Slide_Chamber_03 s = start(Slide_Chamber_03.class, "userID", 5, "user_chack_id", 0);
        assertEquals(0, s.listView.getAdapter().getCount());
    }
}
