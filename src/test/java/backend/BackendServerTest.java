/*
 * Runs the app's own networking against a local BackendServer, started once for the class, whose
 * address goes in through the cbn.baseUrl property. Before each test, the Robolectric application
 * is handed to Init, RetrofitManager is reset and the test registers with EventBus to count
 * AgainLoginBean posts. Tests call the nested HttpService endpoints through the run or raw
 * helpers, which collect the answer or error from the app's subscribers. They read issued SMS
 * codes straight from the server's store.
 */
package backend;

import android.app.Application;

import com.bramerix.baselibrary.Init;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.AgainLoginBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.my.HasPassWordBean;
import com.bramerix.cbn4android.bean.my.SetOrChangePassBean;
import com.bramerix.cbn4android.bean.my.WalletBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveBean;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on, asked of the backend stand-in through the app's own RetrofitManager,
 * interceptor (token signing) and subscribers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendServerTest {

    /** The endpoints of interfaces.HttpService these tests call, declared as there (HttpService is not in the build yet). */
    interface HttpService {
        @GET("omhsp/verifyCode")
        Observable<BaseData> getVerifyCode(@Query("type") int type, @Query("phone") String phone);

        @POST("omhsp/login")
        Observable<BaseData<User>> getLogin(@Query("code") String code, @Query("phone") String phone);

        @POST("omhsp/logout")
        Observable<BaseData> logout();

        @GET("omhsp/getUserFollowList")
        Observable<BaseData<List<User>>> getUserFollowList();

        @POST("omhsp/v249/favarite")
        Observable<BaseData> favarite(@Query("id") String id);

        @GET("omhsp/v249/getContentDetail")
        Observable<BaseData<ContentDto>> getContentDetail(@Query("checkType") int checkType, @Query("contentId") String contentId);

        @POST("omhsp/v270/bindingApp")
        Observable<BaseData<BindingDeviceAndColumnBean>> bindingTv(@Query("uId") String tvId, @Query("checkType") int checkType,
                @Query("columnCode") String columnCode, @Query("columnUrl") String columnUrl, @Query("columnNum") String columnNum,
                @Query("columnId") int columnId);

        @GET("omhsp/v270/getUserAllBindingList")
        Observable<BaseData<List<BindingDeviceAndColumnBean>>> getAllBindList(@Query("checkType") int checkType);

        @GET("omhsp/getTVUserListByTVId")
        Observable<BaseData<List<User>>> getTvUserList(@Query("TVId") String tvId);

        @GET("omhsp/hasPayPassword")
        Observable<BaseData<HasPassWordBean>> hasPayPassWord();

        /**
         * Form-encoded, so the pay password travels in the request body rather than the URL.
         */
        @FormUrlEncoded
        @POST("omhsp/setPayPassword")
        Observable<BaseData<SetOrChangePassBean>> setOrChangePayPassWord(@Field("payPassword") String payPassWord);

        @FormUrlEncoded
        @POST("omhsp/checkPayPassword")
        Observable<BaseData<SetOrChangePassBean>> checkPayPassWord(@Field("payPassword") String payPassWord);

        @GET("omhsp/v253/getUserAccountInfo")
        Observable<BaseData<WalletBean>> getUserAccountInfo();

        @FormUrlEncoded
        @POST("omhsp/sendRedPacket")
        Observable<BaseData<RedPacketBean>> sendRedPacket(@Field("targetId") String targetId, @Field("targetType") int targetType,
                @Field("type") int type, @Field("amount") double amount, @Field("num") int num, @Field("blessings") String blessings,
                @Field("payPassword") String payPassword);

        @FormUrlEncoded
        @POST("omhsp/receiveRedPacket")
        Observable<BaseData<RedPacketReceiveBean>> receiveRedPacket(@Field("redPacketId") String id);
    }

    private static BackendServer backend;
    /**
     * JUnit 4 makes a new instance for each test method, so this count starts at 0 in every test.
     */
    private int againLogin;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        // The app's Retrofit is built from this address the next time RetrofitManager makes one.
        System.setProperty("cbn.baseUrl", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared so later test classes in the same JVM do not point at a stopped server.
        System.clearProperty("cbn.baseUrl");
    }

    @Before
    public void setUp() {
        Init.context = RuntimeEnvironment.getApplication();
        // Forces the next request to build a new Retrofit, since the app keeps one for the
        // process.
        RetrofitManager.resetRetrofitManager();
        // Registration needs the @Subscribe method below; tearDown unregisters so the bus stops
        // delivering to a finished test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAgainLogin(AgainLoginBean bean) {
        againLogin++;
    }

    @Test
    public void loginNeedsTheCodeThatWasIssuedAndUsesItOnce() {
        String phone = "13900000001";
        assertEquals(0, raw(api().getVerifyCode(1, phone)).getStatusCode());
        String code = backend.store.codes.get(phone);
        // Picks a code that surely differs from the issued one: if the issued code is 000000, the
        // wrong one is 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";

        Outcome<User> refused = run(api().getLogin(wrong, phone));
        assertNull(refused.data);
        // The error message is the refusal's code 3996 followed by the server's message, so only
        // the prefix is checked.
        assertTrue(refused.error.getMessage(), refused.error.getMessage().startsWith("errorCode=3996msg验证码错误"));

        Outcome<User> accepted = run(api().getLogin(code, phone));
        assertEquals(phone, accepted.data.getData().getPhone());
        assertFalse(accepted.data.getData().getTn().isEmpty());

        // A third login with the same code must fail, because a code works once.
        assertNotNull("a code logs in once", run(api().getLogin(code, phone)).error);
    }

    @Test
    public void anUnknownTokenIsToldToLogInAgain() {
        // A token the server never issued, stored as though the user were logged in.
        AppSharePreferences.saveToken("forged");
        AppSharePreferences.saveUserId("50001");
        AppSharePreferences.login();

        Outcome<List<User>> outcome = run(api().getUserFollowList());

        // The test expects code 2002 to surface as an error, log the app out and post exactly one
        // AgainLoginBean.
        assertEquals("errorCode=2002", outcome.error.getMessage());
        assertFalse(AppSharePreferences.isLogined());
        assertEquals(1, againLogin);
    }

    @Test
    public void theTokenNamesTheUserUntilLogout() {
        // Favourites content as one user and then reads it as another: the flag belongs to each
        // user, while the total is shared.
        logIn("13900000002");
        assertEquals(0, raw(api().favarite("1003")).getStatusCode());
        ContentDto mine = run(api().getContentDetail(0, "1003")).data.getData();
        assertEquals(1, mine.getIsFavorite());

        logIn("13900000003");
        ContentDto theirs = run(api().getContentDetail(0, "1003")).data.getData();
        assertEquals(0, theirs.getIsFavorite());
        assertEquals(mine.getFavoriteTotal(), theirs.getFavoriteTotal());

        // After logout, the same stored token is refused with 2002.
        assertEquals(0, raw(api().logout()).getStatusCode());
        assertEquals("errorCode=2002", run(api().getUserFollowList()).error.getMessage());
    }

    @Test
    public void aTvIsBoundOnceAndTheSecondBindingSaysSo() {
        logIn("13900000004");
        // The first binding goes by column code 5678 with an empty TV id, and the answer must name
        // TV user 202 with app type 1.
        BaseData<BindingDeviceAndColumnBean> bound = run(api().bindingTv("", 0, "5678", "", "", 0)).data;
        assertEquals(0, bound.getStatusCode());
        assertEquals(1, bound.getData().getAppType());
        assertEquals("202", bound.getData().getUserObj().getUserId());

        // Status 4008 arrives as data rather than as an error, and the two counts show that no
        // second binding was made.
        BaseData<BindingDeviceAndColumnBean> again = run(api().bindingTv("202", 0, "", "", "", 0)).data;
        assertEquals(4008, again.getStatusCode());
        assertEquals(1, run(api().getAllBindList(0)).data.getData().size());
        assertEquals(1, run(api().getTvUserList("202")).data.getData().size());
    }

    @Test
    public void wrongPayPasswordsLockAfterThreeTries() {
        logIn("13900000005");
        // 0 means the user has no pay password yet.
        assertEquals(0, run(api().hasPayPassWord()).data.getData().getHasPayPassword());
        assertEquals(0, run(api().setOrChangePayPassWord("123456")).data.getStatusCode());

        // The first two wrong tries give 4972 and the third gives 4973; after that, even the right
        // password gets 4973.
        assertEquals(4972, run(api().checkPayPassWord("000000")).data.getStatusCode());
        assertEquals(4972, run(api().checkPayPassWord("000000")).data.getStatusCode());
        assertEquals(4973, run(api().checkPayPassWord("000000")).data.getStatusCode());
        assertEquals("locked even for the right one", 4973, run(api().checkPayPassWord("123456")).data.getStatusCode());
    }

    @Test
    public void aRedPacketMovesCoinsFromSenderToReceivers() {
        logIn("13900000006");
        run(api().setOrChangePayPassWord("654321"));
        double opening = Double.parseDouble(wallet().getFlowerCoin());
        // The amount is per share: asking for the whole balance in each of 2 shares needs twice
        // the balance, so the request is refused with 4980.
        assertEquals(4980, run(api().sendRedPacket("g1", 2, 4, opening, 2, "hi", "654321")).data.getStatusCode());
        RedPacketBean packet = run(api().sendRedPacket("g1", 2, 4, 5, 2, "hi", "654321")).data.getData();
        // The second send succeeded, and 5 × 2 = 10 coins left the wallet.
        assertEquals(opening - 10, Double.parseDouble(wallet().getFlowerCoin()), 0.001);

        logIn("13900000007");
        double before = Double.parseDouble(wallet().getFlowerCoin());
        // A second user claims one share, worth 5 coins, and 1 share remains.
        RedPacketReceiveBean received = run(api().receiveRedPacket(String.valueOf(packet.getRedpacketId()))).data.getData();
        assertEquals(1, received.getRemainNum());
        assertEquals(before + 5, Double.parseDouble(wallet().getFlowerCoin()), 0.001);
        // Claiming the same packet again gives 4500.
        assertEquals("once each", 4500, run(api().receiveRedPacket(String.valueOf(packet.getRedpacketId()))).data.getStatusCode());
    }

    // ------------------------------------------------------------ helpers

    private static HttpService api() {
        // Built from the current Retrofit, so after a reset it uses the freshly built client.
        return RetrofitManager.getInstance().createReq(HttpService.class);
    }

    private WalletBean wallet() {
        return run(api().getUserAccountInfo()).data.getData();
    }

    /** Logs in by phone and keeps the session the way the login screen does. */
    private User logIn(String phone) {
        // raw fails the test if the code request errors; the code itself is read from the server's
        // store.
        raw(api().getVerifyCode(1, phone));
        User user = run(api().getLogin(backend.store.codes.get(phone), phone)).data.getData();
        AppSharePreferences.saveToken(user.getTn());
        AppSharePreferences.saveUser(user);
        AppSharePreferences.login();
        AppSharePreferences.saveUserId(user.getUserId());
        // The reset follows the saves, so the next request builds a new client after the session
        // has changed.
        RetrofitManager.resetRetrofitManager();
        return user;
    }

    /**
     * run sets at most one of these fields; both stay null if the subscriber calls neither
     * callback.
     */
    static final class Outcome<T> {
        BaseData<T> data;
        Throwable error;
    }

    /** Runs the call through HttpResultSubscriber (the call runs on this thread). */
    private static <T> Outcome<T> run(Observable<BaseData<T>> call) {
        // The outcome is read as soon as subscribe returns, so it must be filled by then.
        Outcome<T> outcome = new Outcome<>();
        call.subscribe(new HttpResultSubscriber<T>() {
            @Override
            public void onSuccess(BaseData<T> data) {
                outcome.data = data;
            }

            @Override
            public void onHttpError(Throwable throwable) {
                outcome.error = throwable;
            }
        });
        return outcome;
    }

    /** Runs an untyped call through HttpBaseResultSubscriber and returns the answer it passed on. */
    private static BaseData raw(Observable<BaseData> call) {
        // A one-element array, because the anonymous subscriber cannot assign a local variable.
        BaseData[] answer = new BaseData[1];
        call.subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                answer[0] = baseData;
            }

            @Override
            public void onHttpError(Throwable throwable) {
                // Any HTTP error fails the test at once, so raw returns only an answer passed to
                // onSuccess, or null if neither callback ran.
                throw new AssertionError(throwable);
            }
        });
        return answer[0];
    }
}
