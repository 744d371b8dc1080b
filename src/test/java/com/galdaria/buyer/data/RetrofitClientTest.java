/*
 * Calls RetrofitClient against the shop server run by Testing and checks the answers for
 * registration, login, daily sign-in, goods filtering and paging, and likes. Each Observable goes
 * through get, which idles the main looper until one answer arrives and turns an error into a test
 * failure. The server stays up across tests in the JVM, so whatever a test creates, such as a
 * phone number or a third-party id, carries this instance's unique suffix.
 */
package com.galdaria.buyer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galdaria.buyer.Testing;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.UserInfo;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RetrofitClient against the shop server stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    private final RetrofitClient client = RetrofitClient.getInstance();
    /**
     * nanoTime modulo 10^8 has at most 8 digits, so zero-padded it makes an 11-digit phone: 12345
     * gives 13900012345.
     */
    private final String unique = String.valueOf(System.nanoTime() % 100000000L);

    @Before
    public void startServer() throws Exception {
        // Starts the server only if none is running in this JVM; one that was stopped comes back
        // with fresh data.
        Testing.startServer();
    }

    /** The one answer of call, delivered on the main looper. */
    @SuppressWarnings("unchecked")
    private static <T> T get(Observable<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // Value and error share one Object reference, so either ends the wait; which one it was is
        // checked afterwards.
        call.subscribe(result::set, result::set);
        Testing.waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError(result.get());
        }
        return (T) result.get();
    }

    /**
     * Keeps the server's order, so comparing the result as a string checks order too.
     */
    private static List<String> ids(List<MainGoods> goods) {
        List<String> ids = new ArrayList<>();
        for (MainGoods g : goods) {
            ids.add(g.getNumIid());
        }
        return ids;
    }

    private List<MainGoods> goods(String mode, String keywords, int page, String sort, String way, int priceType, String classId)
            throws InterruptedException {
        // Page size is fixed at 10 and the first argument at "1"; only the goods array is
        // returned.
        return get(client.getMainGoods("1", mode, keywords, page, sort, way, 10, priceType, classId)).getData().getGoodsArray();
    }

    @Test
    public void registerLoginInfoAndSignInOncePerDay() throws Exception {
        String phone = "139" + String.format("%08d", Long.parseLong(unique));
        String password = "e14fcd72fc01736928c70c08a0328de5";
        // The code appears on System.out during the call as "<phone>: <six digits>"; finally
        // restores the console even if the call fails.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            assertEquals(Api.OK, get(client.getVerificationCode(phone, "")).getCode());
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile(phone + ": (\\d{6})").matcher(sms.toString());
        assertTrue(code.find());
        // A wrong code ("x" in front) is refused before the right one registers; then a new code
        // for the registered phone is refused.
        assertNotEquals(Api.OK, get(client.getRegister(phone, "x" + code.group(1), password, password)).getCode());
        assertEquals(Api.OK, get(client.getRegister(phone, code.group(1), password, password)).getCode());
        assertNotEquals(Api.OK, get(client.getVerificationCode(phone, "")).getCode());

        // Changing the first character to "0" gives a wrong password, as it starts with "e";
        // getSignin with two arguments logs in, with one key it is the daily sign-in.
        assertNotEquals(Api.OK, get(client.getSignin(phone, "0" + password.substring(1))).getCode());
        String key = get(client.getSignin(phone, password)).getData().getKey();
        UserInfo info = get(client.getUserInfo(key)).getData();
        assertEquals(phone, info.getPhoneNumber());
        assertEquals("0", info.getSigned());

        // The first daily sign-in gives 5 points; a second the same day is refused, and the points
        // stay 5 with signed now "1".
        assertEquals("5", get(client.getSignin(key)).getData().getIntegral());
        assertNotEquals(Api.OK, get(client.getSignin(key)).getCode());
        info = get(client.getUserInfo(key)).getData();
        assertEquals("5", info.getIntegral());
        assertEquals("1", info.getSigned());
    }

    @Test
    public void goodsListFiltersSortsAndPages() throws Exception {
        // Price type 20, price ascending: every price is at most 20 and none is lower than the one
        // before.
        List<MainGoods> cheap = goods("", "", 1, "price", "asc", 20, "0");
        for (int i = 0; i < cheap.size(); i++) {
            assertTrue(Double.parseDouble(cheap.get(i).getPrice()) <= 20);
            assertTrue(i == 0 || Double.parseDouble(cheap.get(i - 1).getPrice()) <= Double.parseDouble(cheap.get(i).getPrice()));
        }
        assertTrue(ids(goods("", "", 1, "zuixin", "desc", 10, "0")).contains("1002"));
        assertFalse(ids(goods("", "", 1, "zuixin", "desc", 10, "0")).contains("1004")); // not free shipping

        // class 1: 11 valid goods (and one invalid) -> a full page and one more
        List<MainGoods> page1 = goods("", "", 1, "goods_sale", "desc", 0, "1");
        List<MainGoods> page2 = goods("", "", 2, "goods_sale", "desc", 0, "1");
        assertEquals(10, page1.size());
        assertEquals(1, page2.size());
        // Sales order carries across the page break: the tenth of page 1 sells at least as much as
        // page 2's only goods.
        assertTrue(Integer.parseInt(page1.get(9).getGoodsSale()) >= Integer.parseInt(page2.get(0).getGoodsSale()));
        for (MainGoods g : page1) {
            assertEquals("1", g.getType());
        }

        // Mode "4" with keywords returns only goods whose title contains them.
        List<MainGoods> found = goods("4", "男士", 1, "zuixin", "desc", 0, "0");
        assertFalse(found.isEmpty());
        for (MainGoods g : found) {
            assertTrue(g.getTitle().contains("男士"));
        }
    }

    @Test
    public void likesToggleListDeleteAndClearInvalid() throws Exception {
        // Third-party login needs no registration and gives a key at once.
        String key = get(client.getThirdLogin("QQ", "qq" + unique, "token", "小明")).getData().getKey();
        // 2001 is liked twice, which toggles it off: each call answers OK, yet isLike says 0 and
        // the list leaves it out.
        for (String id : new String[]{"1001", "1012", "2001", "2001"}) {
            assertEquals(Api.OK, get(client.getCollection(id, key)).getCode());
        }
        assertEquals(1, get(client.getIsCollect(Api.BASE_URL + "index.php/api/like/isLike?key=" + key + "&goods_id=1001")).getIs_collect());
        assertEquals(0, get(client.getIsCollect(Api.BASE_URL + "index.php/api/like/isLike?key=" + key + "&goods_id=2001")).getIs_collect());
        List<MainGoods> liked = get(client.getCollectionData(key, 1, 10)).getData().getGoodsArray();
        // Newest like first; 1012 has status "0", which getDelAllFailure later clears, emptying
        // the list.
        assertEquals("[1012, 1001]", ids(liked).toString());
        assertEquals("0", liked.get(0).getStatus());

        assertEquals(Api.OK, get(client.getDelCollection("1001,", key)).getCode());
        assertEquals("[1012]", ids(get(client.getCollectionData(key, 1, 10)).getData().getGoodsArray()).toString());
        assertEquals(Api.OK, get(client.getDelAllFailure(key)).getCode());
        assertTrue(get(client.getCollectionData(key, 1, 10)).getData().getGoodsArray().isEmpty());
    }

    @Test
    public void unknownKeyAnswersLog() throws Exception {
        // An unknown key answers Api.LOG instead of OK for reading, liking and signing in alike.
        assertEquals(Api.LOG, get(client.getUserInfo("no-such-key")).getCode());
        assertEquals(Api.LOG, get(client.getCollection("1001", "no-such-key")).getCode());
        assertEquals(Api.LOG, get(client.getSignin("no-such-key")).getCode());
    }
}
