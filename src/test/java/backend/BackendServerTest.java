package backend;

import static org.junit.Assert.assertEquals;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The backend stand-in over real HTTP, with the clients' own encoding (OkHttp multipart forms, the
 * access_token query) and their parser (org.json).
 */
public class BackendServerTest {

    private BackendServer server;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** POSTs the name/value pairs as a multipart form, or GETs when there are none. */
    private JSONObject call(String path, String... fields) throws Exception {
        String url = server.baseUrl() + path + (path.contains("?") ? "" : "?access_token=YOUR_ACCESS_TOKEN");
        Request.Builder request = new Request.Builder().url(url);
        if (fields.length > 0) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < fields.length; i += 2) body.addFormDataPart(fields[i], fields[i + 1]);
            request.post(body.build());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    private String registerAndLogIn(String name, String email, String password) throws Exception {
        assertEquals(1, call("api/v1/user/checkfield", "id", "1", "field", "email", "value", email).getInt("Success"));
        assertEquals(1, call("api/v1/user/createaccount/en", "Form_Name", name, "Form_Telephone", "", "Form_Email", email,
                "Form_PassW", password, "Form_Country", "Spain").getInt("Success"));
        JSONObject login = call("api/v1/user/login", "username", email, "password", password);
        assertEquals(1, login.getInt("Success"));
        return login.getJSONObject("Result").getString("ID");
    }

    @Test
    public void listSharedWithFriendShowsInTheirListsWithItsProduct() throws Exception {
        String ann = registerAndLogIn("Ann", "ann@mail.test", "secret-a");
        String bob = registerAndLogIn("Bob", "bob@mail.test", "secret-b");

        JSONObject friend = call("api/v1/user/newfriend", "IDUser", ann, "EmailFriend", "bob@mail.test");
        assertEquals(1, friend.getInt("Success"));
        assertEquals(bob, friend.getJSONObject("Result").getJSONArray("Items").getJSONObject(0).getString("ID"));

        String list = call("api/v1/listsshared/add", "IDUser", ann, "Name", "Groceries", "Description", "")
                .getJSONObject("Result").getString("ID");
        assertEquals(1, call("api/v1/listsshared/users/add", "IDRoom", list, "IDFriends[0]", bob).getInt("Success"));
        assertEquals(1, call("api/v1/listsshared/product/add", "IDUser", ann, "IDList", list, "Message", "Milk").getInt("Success"));

        JSONObject bobsLists = call("api/v1/listsshared/list", "IDUser", bob).getJSONObject("Result");
        assertEquals(1, bobsLists.getInt("ItemCount"));
        assertEquals(list, bobsLists.getJSONArray("Items").getJSONObject(0).getString("ID"));
        assertEquals("Groceries", bobsLists.getJSONArray("Items").getJSONObject(0).getString("Name"));

        JSONObject products = call("api/v1/listsshared/product/list", "IDRoom", list).getJSONObject("Result");
        assertEquals(1, products.getInt("ItemsCount"));
        assertEquals("Milk", products.getJSONArray("Items").getJSONObject(0).getString("Message"));
        assertEquals(ann, products.getJSONArray("Items").getJSONObject(0).getString("IDUser"));

        assertEquals(0, call("api/v1/user/login", "username", "ann@mail.test", "password", "wrong").getInt("Success"));
    }

    @Test
    public void friendRequestRefusalsAndTheUserToken() throws Exception {
        String ann = server.addUser("ann@mail.test", "secret-a", "Ann");
        assertEquals(-2, call("api/v1/user/newfriend", "IDUser", ann, "EmailFriend", "nobody@mail.test").getInt("Success"));
        assertEquals(-1, call("api/v1/user/newfriend", "IDUser", ann, "EmailFriend", "ann@mail.test").getInt("Success"));

        String token = call("api/v1/user/login", "username", "ann@mail.test", "password", "secret-a")
                .getJSONObject("Result").getString("AccessToken");
        assertEquals("ann@mail.test", call("api/v1/user/me?access_token=" + token).getString("Email"));
        assertEquals(0, call("api/v1/user/me?access_token=unknown").getInt("Success"));
    }
}
