/*
 * Round-trips model lists through the local DAOs on the Robolectric application context: goods
 * kept by flag, class and price type, class lists kept by flag, banners, subjects, and push
 * messages with their read mark. Each test inserts, queries and deletes, then checks how many rows
 * the filters hit and what the delete calls report.
 */
package com.galdaria.buyer.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galdaria.buyer.model.BannerData;
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.SubjectsData;
import com.galdaria.pushlibrary.MessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * numIid is derived from the title, so "a" reads back as "n-a"; the video url checks a column
     * besides title and type.
     */
    private static MainGoods goods(String title, String type) {
        MainGoods g = new MainGoods();
        g.setTitle(title);
        g.setType(type);
        g.setNumIid("n-" + title);
        g.setVideoUrl("v.mp4");
        return g;
    }

    @Test
    public void goodsDaoSelectsByFlagClassAndPriceType() {
        GoodsDao dao = new GoodsDao(context);
        dao.insert(Arrays.asList(goods("a", "5"), goods("b", "6")), "1", "0");
        dao.insert(Arrays.asList(goods("c", "5"), goods("d", "6")), "2", "0");
        dao.insert(Arrays.asList(goods("e", "5")), "3", "10");
        dao.insert(Arrays.asList(goods("f", "5")), "1", "10");

        // Flag 1 holds a, b and f: the price type does not narrow it, and rows come back in
        // insertion order.
        List<MainGoods> all = dao.querGoods("1", null, null);
        assertEquals(3, all.size());
        assertEquals("n-a", all.get(0).getNumIid());
        assertEquals("v.mp4", all.get(0).getVideoUrl());
        // The class argument matches the goods' type, so flag 2 with class 6 finds only d.
        List<MainGoods> ofClass = dao.querGoods("2", "6", null);
        assertEquals(1, ofClass.size());
        assertEquals("d", ofClass.get(0).getTitle());
        // flag 3 matches priceType whatever the flag
        assertEquals(2, dao.querGoods("3", null, "10").size());
        // An unknown flag yields null, not an empty list.
        assertNull(dao.querGoods("4", null, null));

        // Deleting flag 3 by price type 10 also removes f, stored under flag 1, so flag 1 drops
        // from 3 rows to 2.
        assertTrue(dao.delData("3", null, "10"));
        assertEquals(2, dao.querGoods("1", null, null).size());
        assertTrue(dao.delData("2", "5", null));
        assertEquals(0, dao.querGoods("2", "5", null).size());
        assertEquals(1, dao.querGoods("2", "6", null).size());
        // Nothing is left to match, so the delete reports false; the same for the unknown flag.
        assertFalse(dao.delData("2", "5", null));
        assertFalse(dao.delData("4", null, null));
    }

    @Test
    public void classifyDaoKeepsGroupsByFlag() {
        ClassifyDao dao = new ClassifyDao(context);
        ClassifyData c = new ClassifyData();
        c.setClassName("女装");
        c.setClassID("3");
        dao.insert(Arrays.asList(c), "main");
        // The same object twice under "all" gives two rows there, apart from the one under "main".
        dao.insert(Arrays.asList(c, c), "all");

        List<ClassifyData> main = dao.querData("main");
        assertEquals(1, main.size());
        assertEquals("女装", main.get(0).getClassName());
        assertEquals("3", main.get(0).getClassID());
        assertTrue(dao.delData("all"));
        // A second delete finds no rows and returns false.
        assertFalse(dao.delData("all"));
        assertEquals(1, dao.querData("main").size());
    }

    @Test
    public void bannerAndSubjectDaosRoundTrip() {
        BannerDao banners = new BannerDao(context);
        BannerData b = new BannerData();
        b.setTitle("t");
        b.setGoods_id("");
        b.setCouponurl("http://x/");
        banners.insert(Arrays.asList(b));
        assertEquals("http://x/", banners.querAll().get(0).getCouponurl());
        banners.delAll();
        assertEquals(0, banners.querAll().size());

        SubjectDao subjects = new SubjectDao(context);
        SubjectsData s = new SubjectsData();
        s.setSubjectTitle("夏装");
        s.setSubjectUrl("p.png");
        subjects.insert(Arrays.asList(s));
        assertEquals("夏装", subjects.querAll().get(0).getSubjectTitle());
        subjects.delAll();
        assertEquals(0, subjects.querAll().size());
    }

    @Test
    public void msgDaoMarksReadAndCountsDeleted() {
        MsgDao dao = new MsgDao(context);
        for (String text : new String[]{"一", "二", "三"}) {
            MessageModel m = new MessageModel();
            m.setTime("2026-12-16 12:00");
            m.setContent(text);
            dao.add(m);
        }
        List<MessageModel> all = dao.findAll();
        assertEquals("一", all.get(0).getContent());
        assertEquals(0, all.get(2).getRead());

        // Only the first two fetched messages are passed, so only they turn to read 1; the third
        // stays 0.
        dao.update(all.subList(0, 2));
        all = dao.findAll();
        assertEquals(1, all.get(0).getRead());
        assertEquals(1, all.get(1).getRead());
        assertEquals(0, all.get(2).getRead());

        // deletAll returns the number of rows removed: 3, then 0 on the empty table.
        assertEquals(3, dao.deletAll());
        assertEquals(0, dao.deletAll());
        assertEquals(0, dao.findAll().size());
    }
}
