/*
 * 应用后端的替身（stand-in for the app's backend）：JDK 自带的 HTTP 服务器加 Gson，数据都在内存里。
 * 路径与 UrlUtil 一致；回复用应用解析的 {code, msg, infor}，挂单/撤单、订单号、预支付单除外。
 * 只读内容和初始数据在 stubs/server/content.json。短信验证码打印在控制台，测试可用 smsCode() 读取。
 * 支付是计费服务：预支付单永远不给 prepay_id，没有任何途径能让充值到账。
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer implements AutoCloseable {

    private static final Gson GSON = new Gson();
    private static final int PAGE_SIZE = 3;
    // 投融豆：每日登录、分享、邀请的奖励，投递BP、首次聊天的花费
    private static final int DAILY_REWARD = 10, SHARE_REWARD = 5, INVITE_REWARD = 5, BP_COST = 10, CHAT_COST = 10;
    // 各类内容页：内容数组、标题字段、正文字段
    private static final Map<String, String[]> PAGE_FIELDS = Map.of(
            "news", new String[]{"news", "title", "text"},
            "interview", new String[]{"interviews", "inst_title", "text"},
            "activity", new String[]{"activities", "subject", "subheading"},
            "case", new String[]{"success_cases", "title", "introduce"},
            "course", new String[]{"master_courses", "title", "content"});

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject content;
    private final Map<String, Route> routes = new HashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Project> projects = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    // 最近一次验证码是绑定微信时发的手机号
    private final Set<String> bindSms = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("pelvaro.port", 8080);
        new StubServer(port);
        System.out.println("应用后端替身已启动：http://localhost:" + port + "/");
        System.out.println("应用连接它：-Dpelvaro.server=http://localhost:" + port + "/ ；短信验证码打印在这里。");
        System.out.println("初始账号（密码 abc123）：13800000001 融资者，13800000002、13800000003 投资人。");
    }

    public StubServer(int port) throws IOException {
        content = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : content.getAsJsonArray("users")) {
            Account a = GSON.fromJson(e, Account.class);
            accounts.put(a.mobile, a);
        }
        for (JsonElement e : content.getAsJsonArray("projects")) projects.add(GSON.fromJson(e, Project.class));
        for (JsonElement e : content.getAsJsonArray("orders")) orders.add(GSON.fromJson(e, Order.class));
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** 最近一次发给这个手机号、还没用掉的短信验证码 */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void routes() {
        // 账号、登录
        on("sms/register", r -> sendSms(r, false));
        on("sms/retrieve_password", r -> sendSms(r, true));
        on("sms/bind_wx", r -> sendSms(r, null));
        on("sms/check", r -> {
            if (!r.p("code").equals(smsCodes.get(r.p("mobile")))) throw new Fail(400, "验证码错误");
            smsCodes.remove(r.p("mobile"));
            verified.add(r.p("mobile"));
            return ok("验证成功", null);
        });
        on("user/register", r -> setPassword(r, true));
        on("user/retrieve_password", r -> setPassword(r, false));
        on("user/login", r -> {
            Account a = accounts.get(r.p("mobile"));
            if (a == null || !r.p("password").equals(a.password)) throw new Fail(400, "手机号或密码错误");
            return login(r, a, "登录成功");
        });
        // 微信的登录服务不在这里：收到的 code 就当作这个微信用户的 id
        on("user/wx_login", r -> {
            // A WeChat authorization code is single-use and short-lived and is exchanged with
            // WeChat for the user's id; in this stub the same code logs in the same account every
            // time.
            String wxId = r.p("code");
            if (wxId.isEmpty()) throw new Fail(400, "微信授权失败");
            for (Account a : accounts.values()) {
                if (wxId.equals(a.wxId)) {
                    login(r, a, "登录成功");
                    return ok("登录成功", map("wx_id", wxId, "nickname", a.nickname, "mobile", a.mobile));
                }
            }
            return ok("请绑定手机号", map("wx_id", wxId, "nickname", "微信用户" + wxId));
        });
        on("user/bind_wx", r -> {
            String mobile = r.p("mobile"), wxId = r.p("wx_id");
            if (!verified.contains(mobile) || !bindSms.contains(mobile)) throw new Fail(400, "请先验证手机号");
            if (wxId.isEmpty()) throw new Fail(400, "微信授权失败");
            Account a = accounts.get(mobile);
            if (a == null) {
                a = new Account();
                a.id = ++nextId;
                a.mobile = mobile;
                a.nickname = "微信用户" + wxId;
                accounts.put(mobile, a);
            }
            a.wxId = wxId;
            verified.remove(mobile);
            bindSms.remove(mobile);
            return login(r, a, "绑定成功");
        });
        on("user/auto_login", r -> {
            Account a = accounts.get(r.p("mobile"));
            if (a == null) throw new Fail(400, "账号不存在");
            return login(r, a, "登录成功");
        });
        on("user/log_out", r -> {
            sessions.values().removeIf(a -> a == r.me);
            return ok("已退出登录", null);
        });
        on("user/log_account", r -> {
            Account me = r.me();
            accounts.remove(me.mobile);
            sessions.values().removeIf(a -> a == me);
            projects.removeIf(p -> p.owner == me.id);
            return ok("账号已注销", null);
        });
        on("user/info", r -> ok("", userInfo(r.me())));
        on("user/update_info", r -> {
            Account me = r.me();
            String mobile = r.p.get("mobile");
            if (mobile != null && !mobile.equals(me.mobile)) {
                if (accounts.containsKey(mobile)) throw new Fail(400, "该手机号已被使用");
                accounts.remove(me.mobile);
                me.mobile = mobile;
                accounts.put(mobile, me);
            }
            me.nickname = r.p.getOrDefault("nickname", me.nickname);
            me.email = r.p.getOrDefault("email", me.email);
            me.introduce = r.p.getOrDefault("introduce", me.introduce);
            me.region = r.p.getOrDefault("region", me.region);
            return ok("修改成功", null);
        });
        on("user/feedback", r -> {
            Account me = r.me();
            if (r.p("content").trim().isEmpty()) throw new Fail(400, "反馈内容不能为空");
            feedback.add(me.mobile + "：" + r.p("content"));
            return ok("感谢您的反馈", null);
        });
        on("user/authentication", r -> {
            Account me = r.me();
            int identity = r.i("identity");
            if ((identity != 1 && identity != 2) || r.p("real_name").isEmpty() || r.p("pcn").isEmpty()) {
                throw new Fail(400, "认证资料不完整");
            }
            me.identity = identity;
            me.realName = r.p("real_name");
            me.wxNumber = r.p("wx_number");
            me.email = r.p("email");
            me.position = r.p("position");
            me.pcn = r.p("pcn");
            me.investTmt = r.p("invest_tmt");
            me.investRound = r.p("invest_round");
            me.cardBusiness = upload(r.p("card_business"));
            me.status = 3;
            return ok("认证成功", null);
        });

        // 奖励、交易开关
        on("wallet/daily_reward", r -> {
            Account me = r.me();
            if (today().equals(me.dailyDate)) return ok("", map("first_login", false, "amount", 0));
            me.dailyDate = today();
            earn(me, DAILY_REWARD, "每日登录奖励");
            return ok("", map("first_login", true, "amount", DAILY_REWARD));
        });
        on("wallet/share_successful", r -> {
            Account me = r.me();
            if (today().equals(me.shareDate)) throw new Fail(400, "今天的分享奖励已领取");
            me.shareDate = today();
            earn(me, SHARE_REWARD, "分享奖励");
            return ok("分享成功", map("amount", SHARE_REWARD));
        });
        // 是否开放交易由服务器的设置决定
        on("wallet/show_transaction", r -> ok("", map("transaction", Boolean.parseBoolean(System.getProperty("pelvaro.transaction", "true")))));
        on("wallet/balance", r -> {
            Account me = r.me();
            return ok("", Arrays.asList(map("currency", "TRD", "value", fmt(me.trd, 4)), map("currency", "CNY", "value", fmt(me.cny, 2))));
        });
        on("wallet/consume_records", r -> ok("", r.me().records));

        // 发现页内容
        on("content/banner", r -> ok("", items("banners", "position", r.p.getOrDefault("position", "1"))));
        on("content/province_city", r -> ok("", items("regions", "parent", r.p("id"))));
        on("content/news_list", r -> ok("", page(items("news", "category_id", ""), r.i("page"), "current_page")));
        on("content/home_news_list", r -> ok("", page(items("news", "category_id", r.p("category_id")), r.i("page"), "current_page")));
        on("content/interview_list", r -> ok("", page(items("interviews", "category_id", r.p("category_id")), r.i("page"), "current_page")));
        on("content/success_case_list", r -> ok("", page(items("success_cases", "", ""), r.i("page"), "current_page")));
        on("content/rank", r -> ok("", content.get("rank")));
        on("activity/list", r -> ok("", page(activities(r.me, a -> true), r.i("page"), "current_page")));
        on("activity/my", r -> {
            Account me = r.me();
            return ok("", map("data", activities(me, a -> me.activities.contains(a.get("id").getAsInt()))));
        });
        on("activity/sign_up", r -> {
            Account me = r.me();
            JsonObject act = first(items("activities", "id", r.p("act_id")));
            if (act.get("status").getAsInt() != 1) throw new Fail(400, "活动报名已结束");
            if (!me.activities.add(act.get("id").getAsInt())) throw new Fail(400, "您已报名该活动");
            return ok("报名成功", null);
        });

        // 课程、会员
        on("course/index", r -> {
            List<JsonObject> courses = items("courses", "album_id", r.p("album_id"));
            if ("1".equals(r.p("recommend"))) courses = items(courses, "recommend", "1");
            if ("true".equals(r.p("time"))) courses.sort(Comparator.comparing((JsonObject c) -> c.get("add_time").getAsString()).reversed());
            return ok("", page(courses, r.i("page"), "current_page"));
        });
        on("course/master", r -> {
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject c : items("master_courses", "", "")) {
                c.addProperty("purchased", flag(r.me != null && r.me.courses.contains(c.get("id").getAsInt())));
                c.addProperty("member", flag(r.me != null && r.me.member > 0));
                courses.add(c);
            }
            return ok("", page(courses, r.i("page"), "current_page"));
        });
        on("course/buy", r -> {
            Account me = r.me();
            JsonObject course = first(items("master_courses", "id", r.p("course_id")));
            if (me.courses.contains(course.get("id").getAsInt())) return ok("您已购买该课程", null);
            if (me.member == 0) spend(me, Double.parseDouble(course.get("sale").getAsString()), "购买课程《" + course.get("title").getAsString() + "》");
            me.courses.add(course.get("id").getAsInt());
            return ok("购买成功", null);
        });
        on("member/index", r -> ok("", page("4".equals(r.p("type")) ? items("members", "album_id", r.p("album_id"))
                : items("members", "type", r.p("type")), r.i("page"), "current_page")));
        on("member/album_list", r -> ok("", map("data", content.get("albums"))));

        // 投资人
        on("investor/newest", r -> investors(r, Comparator.comparingInt((Account a) -> -a.id)));
        on("investor/hottest", r -> investors(r, Comparator.comparingInt((Account a) -> -followers(a))));
        on("investor/info", r -> ok("", investorInfo(user(r.i("id")), r.me)));
        on("investor/my_info", r -> ok("", investorInfo(r.me(), r.me)));
        on("investor/add_qualifications", r -> {
            Account me = r.me();
            JsonObject q = new JsonObject();
            q.addProperty("approve", 2);
            q.addProperty("head_pic", upload(r.p("head_pic")));
            q.addProperty("introduce", r.p("introduce"));
            q.addProperty("region", r.p("region"));
            JsonArray cases = new JsonArray();
            for (String c : r.p("case").split(",")) if (!c.isEmpty()) cases.add(c);
            q.add("case", cases);
            me.qualification = q;
            me.work = withIds(array(r.p("work")));
            me.education = withIds(array(r.p("education")));
            me.undergo = 1;
            return ok("资历已提交", null);
        });
        on("investor/delete_qualifications", r -> {
            Account me = r.me();
            me.qualification = null;
            me.work = new JsonArray();
            me.education = new JsonArray();
            me.undergo = 0;
            return ok("资历已删除", null);
        });
        on("bp/click_deliver", r -> {
            Account me = r.me();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Project p : projects) if (p.owner == me.id) mine.add(map("id", p.id, "pname", p.pname));
            return ok("", map("user_info", map("status", me.status, "identity", me.identity, "member", me.member),
                    "data", mine, "amount", BP_COST));
        });
        on("bp/send", r -> {
            Account me = r.me();
            Account investor = user(r.i("receive_id"));
            Project p = project(r.i("project_id"));
            if (p.owner != me.id) throw new Fail(403, "只能投递自己的项目");
            if (investor.received.contains(p.id)) throw new Fail(400, "该项目已投递给这位投资人");
            if (me.member != 1) spend(me, BP_COST, "投递BP");
            investor.received.add(p.id);
            return ok("投递成功", null);
        });
        on("bp/received", r -> {
            Account me = r.me();
            return ok("", projects.stream().filter(p -> me.received.contains(p.id)).map(this::item).collect(Collectors.toList()));
        });

        // 项目
        on("project/list", r -> ok("", page(projects.stream().filter(p -> p.approve == 1 && p.type == r.i("type"))
                .sorted(Comparator.comparingInt((Project p) -> -p.id)).map(this::item).collect(Collectors.toList()), r.i("page"), "current_page")));
        on("project/my", r -> {
            Account me = r.me();
            return ok("", map("data", projects.stream().filter(p -> p.owner == me.id)
                    .sorted(Comparator.comparingInt((Project p) -> -p.id)).map(this::item).collect(Collectors.toList())));
        });
        on("project/info", r -> {
            Project p = project(r.i("project_id"));
            if (r.me == null || r.me.id != p.owner) p.browse++;
            return ok("", detail(p, r.me));
        });
        on("project/add", this::addProject);
        on("project/add_assets", this::addProject);
        on("project/delete", r -> {
            Project p = project(r.i("project_id"));
            if (p.owner != r.me().id) throw new Fail(403, "只能删除自己的项目");
            projects.remove(p);
            return ok("删除成功", null);
        });
        on("project/comment", r -> {
            Account me = r.me();
            Project p = project(r.i("project_id"));
            if (r.p("content").trim().isEmpty()) throw new Fail(400, "评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("nickname", me.nickname);
            c.addProperty("head_pic", portrait(me));
            c.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            c.addProperty("content", r.p("content"));
            p.comments.add(c);
            return ok("评论成功", null);
        });

        // 关注、收藏、聊天
        on("user/concern", r -> {
            Account me = r.me();
            if (user(r.i("attention_id")) == me) throw new Fail(400, "不能关注自己");
            if (me.follows.remove(r.i("attention_id"))) return ok("已取消关注", null);
            me.follows.add(r.i("attention_id"));
            return ok("关注成功", null);
        });
        on("user/collect", r -> {
            Account me = r.me();
            boolean investor = "2".equals(r.p("type"));
            int id = investor ? user(r.i("collect_id")).id : project(r.i("collect_id")).id;
            Set<Integer> collected = investor ? me.collectedInvestors : me.collectedProjects;
            if (collected.remove(id)) return ok("已取消收藏", null);
            collected.add(id);
            return ok("收藏成功", null);
        });
        on("user/my_collection", r -> {
            Account me = r.me();
            if ("2".equals(r.p("type"))) {
                return ok("", map("data", accounts.values().stream().filter(a -> me.collectedInvestors.contains(a.id))
                        .map(this::investorItem).collect(Collectors.toList())));
            }
            return ok("", map("data", projects.stream().filter(p -> me.collectedProjects.contains(p.id)).map(this::item).collect(Collectors.toList())));
        });
        on("user/my_concerns", r -> {
            Account me = r.me();
            return ok("", accounts.values().stream().filter(a -> me.follows.contains(a.id)).map(this::person).collect(Collectors.toList()));
        });
        on("user/concern_me", r -> {
            Account me = r.me();
            return ok("", accounts.values().stream().filter(a -> a.follows.contains(me.id)).map(this::person).collect(Collectors.toList()));
        });
        on("communication/click", r -> {
            Account me = r.me();
            int id = user(r.i("attention_id")).id;
            return ok("", map("amount", me.chats.contains(id) || me.member > 0 ? 0 : CHAT_COST));
        });
        on("communication/confirm", r -> {
            Account me = r.me();
            int id = user(r.i("attention_id")).id;
            if (!me.chats.contains(id) && me.member == 0) spend(me, CHAT_COST, "发起聊天");
            me.chats.add(id);
            return ok("可以开始聊天了", null);
        });

        // 邀请
        on("user/send_invitation", r -> {
            Account me = r.me();
            String phone = r.p("contacts_phone");
            if (accounts.containsKey(phone)) throw new Fail(400, "该联系人已注册");
            if (!me.invited.add(phone)) throw new Fail(400, "已向该联系人发送过邀请");
            System.out.println("邀请短信 " + phone + "：" + me.nickname + " 邀请您加入");
            earn(me, INVITE_REWARD, "邀请好友奖励");
            return ok("邀请已发送", map("amount", INVITE_REWARD));
        });
        on("user/contacts_status", r -> {
            JsonObject status = new JsonObject();
            for (String m : r.p("mobiles").split(",")) {
                status.addProperty(m, accounts.containsKey(m) ? 1 : r.me != null && r.me.invited.contains(m) ? 2 : 0);
            }
            return ok("", status);
        });

        // 投融豆交易：挂单时冻结资金，撤单时退回
        on("trade/create_order", r -> {
            double amount = r.d("baseValue"), total = r.d("counterValue");
            boolean buy = "buy".equals(r.p("type"));
            if (r.me == null || amount <= 0 || total <= 0) return result("temBAD_OFFER");
            if (buy ? r.me.cny < total : r.me.trd < amount) return result("tecUNFUNDED_OFFER");
            if (buy) r.me.cny -= total;
            else r.me.trd -= amount;
            Order o = new Order();
            o.seq = ++nextId;
            o.owner = r.me.id;
            o.direction = buy ? "buy" : "sell";
            o.amount = amount;
            o.total = total;
            // Offers are only stored, with their funds held back, and none is matched against the
            // opposite side, whereas on the XRP Ledger, whose result codes these are, a crossing
            // offer trades at once.
            orders.add(o);
            return result("tesSUCCESS");
        });
        on("trade/repeal_order", r -> {
            Order o = orders.stream().filter(x -> r.me != null && x.owner == r.me.id && x.seq == r.i("seq")).findFirst().orElse(null);
            if (o == null) return result("tecNO_ENTRY");
            orders.remove(o);
            if ("buy".equals(o.direction)) r.me.cny += o.total;
            else r.me.trd += o.amount;
            return result("tesSUCCESS");
        });
        on("trade/order_book", r -> ok("", map(
                "bids", book("buy", Comparator.comparingDouble((Order o) -> -o.total / o.amount)),
                "asks", book("sell", Comparator.comparingDouble((Order o) -> o.total / o.amount)))));
        on("trade/current_orders", r -> {
            Account me = r.me();
            return ok("", orders.stream().filter(o -> o.owner == me.id).map(o -> map(
                    "properties", map("sequence", o.seq),
                    "specification", map("direction", o.direction, "quantity", map("value", fmt(o.amount, 0)),
                            "totalPrice", map("value", fmt(o.total, 4))))).collect(Collectors.toList()));
        });

        // 支付：订单号是纯文本，预支付单是 XML，且永远没有 prepay_id
        on("pay/out_trade_number", r -> new Raw("text/plain", "PV" + System.currentTimeMillis() + (++nextId), null));
        // WeChat Pay's unified order answers return_code SUCCESS with a prepay_id when it accepts
        // an order; this stub answers FAIL to every request, so no payment can start.
        on("pay/unified_order", r -> new Raw("text/xml",
                "<xml><return_code>FAIL</return_code><return_msg>支付暂未开通</return_msg></xml>", null));
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        String path = ex.getRequestURI().getPath().substring(1);
        Object out;
        synchronized (this) {
            Matcher session = Pattern.compile("SESSION=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            r.me = session.find() ? sessions.get(session.group(1)) : null;
            try {
                Route route = routes.get(path);
                out = route != null ? route.run(r) : path.startsWith("page/") ? html(path.substring(5))
                        : path.startsWith("file/") ? file(path.substring(5)) : null;
            } catch (Fail f) {
                out = map("code", f.code, "msg", f.getMessage());
            } catch (RuntimeException e) {
                out = map("code", 400, "msg", "请求参数有误");
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json", GSON.toJson(out), null);
        byte[] body = raw.text != null ? raw.text.replace("{base}", r.base).getBytes(StandardCharsets.UTF_8) : raw.bytes;
        ex.getResponseHeaders().set("Content-Type", raw.type + (raw.text != null ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object html(String name) {
        String[] item = name.split("/");
        if (item.length == 2) return itemPage(item[0], item[1]);
        JsonElement html = content.getAsJsonObject("pages").get(name);
        return html == null ? null : new Raw("text/html", html.getAsString(), null);
    }

    /** page/类别/id：这一条自己的页面，标题和正文取自它自己的字段 */
    private Object itemPage(String kind, String id) {
        String title, text;
        if (kind.equals("project")) {
            Project p = project(Integer.parseInt(id));
            title = p.pname;
            text = str(p.introduce, "overview");
        } else {
            String[] fields = PAGE_FIELDS.get(kind);
            List<JsonObject> found = fields == null ? Collections.emptyList() : items(fields[0], "id", id);
            if (found.isEmpty()) return null;
            title = str(found.get(0), fields[1]);
            text = str(found.get(0), fields[2]);
        }
        return new Raw("text/html", "<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>", null);
    }

    private Object file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null && name.endsWith(".png")) bytes = Base64.getDecoder().decode(content.get("placeholder").getAsString());
        return bytes == null ? null : new Raw("image/png", null, bytes);
    }

    private Object sendSms(Req r, Boolean registered) {
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式错误");
        if (registered != null && accounts.containsKey(mobile) != registered) {
            throw new Fail(400, registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        if (registered == null) bindSms.add(mobile); else bindSms.remove(mobile);
        System.out.println("短信验证码 " + mobile + "：" + code);
        return ok("验证码已发送", null);
    }

    private Object setPassword(Req r, boolean register) {
        String mobile = r.p("mobile");
        if (!verified.contains(mobile)) throw new Fail(400, "请先验证手机号");
        if (r.p("password").isEmpty()) throw new Fail(400, "密码不能为空");
        Account a = accounts.get(mobile);
        if (register && a != null) throw new Fail(400, "该手机号已注册");
        if (a == null) {
            a = new Account();
            a.id = ++nextId;
            a.mobile = mobile;
            a.nickname = "用户" + mobile.substring(mobile.length() - 4);
            accounts.put(mobile, a);
        }
        a.password = r.p("password");
        verified.remove(mobile);
        return register ? login(r, a, "注册成功") : ok("密码已设置", null);
    }

    private Object login(Req r, Account a, String msg) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        r.ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
        return ok(msg, null);
    }

    private Object addProject(Req r) {
        Account me = r.me();
        if (me.status != 3 || me.identity != 1) throw new Fail(403, "请先通过融资者认证");
        if (r.p("pname").isEmpty()) throw new Fail(400, "项目名称不能为空");
        Project p = new Project();
        p.id = ++nextId;
        p.type = r.i("type");
        p.owner = me.id;
        p.pname = r.p("pname");
        p.logo = upload(r.p("logo_pic"));
        p.introduce = object(r.p("introduce"));
        p.stock_demand = object(r.p("stock_demand"));
        p.claims_demand = object(r.p("claims_demand"));
        p.make_over = object(r.p("make_over"));
        p.market = object(r.p("market"));
        p.company_info = object(r.p("company_info"));
        p.operation = object(r.p("operation"));
        p.team_member = array(r.p("team_member"));
        for (JsonElement m : p.team_member) {
            JsonObject member = m.getAsJsonObject();
            if (member.has("head_pic")) member.addProperty("head_pic", upload(member.get("head_pic").getAsString()));
        }
        p.financ_history = array(r.p("financ_history"));
        p.assets_status = r.p("assets_status");
        for (String pic : r.p("asset_pic").split(",")) if (!pic.isEmpty()) p.asset_pic.add(upload(pic));
        projects.add(p);
        return ok("发布成功", null);
    }

    private Map<String, Object> detail(Project p, Account me) {
        Account owner = user(p.owner);
        JsonObject base = p.introduce == null ? new JsonObject() : p.introduce.deepCopy();
        base.addProperty("user_id", owner.id);
        base.addProperty("mobile", owner.mobile);
        base.addProperty("pname", p.pname);
        base.addProperty("logo", p.logo);
        base.addProperty("share_link", "{base}page/project/" + p.id);
        base.addProperty("collect_num", accounts.values().stream().filter(a -> a.collectedProjects.contains(p.id)).count());
        base.addProperty("broese_num", p.browse);
        base.addProperty("approve", p.approve);
        JsonElement progress = p.operation == null ? null : p.operation.get("project_progress");
        return map("base_info", base, "team_member", p.team_member, "financ_history", p.financ_history,
                "project_progress", progress == null ? new JsonArray() : progress, "comment", p.comments,
                "othor_info", p.market, "company_info", p.company_info, "stock_demand", p.stock_demand,
                "claims_demand", p.claims_demand, "make_over", p.make_over,
                "assets_status", p.type == 3 ? map("assets_status", p.assets_status) : null,
                "asset_pic", p.asset_pic.stream().map(url -> map("assetpic", url)).collect(Collectors.toList()),
                "attention", flag(me != null && me.follows.contains(owner.id)),
                "collect", flag(me != null && me.collectedProjects.contains(p.id)),
                "attentioned", flag(me != null && owner.follows.contains(me.id)));
    }

    private Map<String, Object> item(Project p) {
        JsonObject demand = p.type == 1 ? p.stock_demand : p.type == 2 ? p.claims_demand : p.make_over;
        return map("id", p.id, "type", p.type, "pname", p.pname, "logo", p.logo, "overview", str(p.introduce, "overview"),
                "region", str(demand, "region"), "stage", str(p.stock_demand, "stage"),
                "industry", str(demand, p.type == 3 ? "asset_types" : "industry"));
    }

    private Object investors(Req r, Comparator<Account> order) {
        String industry = r.p("industry"), round = r.p("invest_round");
        return ok("", page(accounts.values().stream()
                .filter(a -> a.status == 3 && a.identity == 2 && a.investTmt.contains(industry) && a.investRound.contains(round))
                .sorted(order).map(this::investorItem).collect(Collectors.toList()), r.i("curpage"), "curpage"));
    }

    private Map<String, Object> investorItem(Account a) {
        return map("userId", a.id, "name", a.realName, "company", a.pcn, "position", a.position,
                "region", a.qualification == null ? a.region : str(a.qualification, "region"),
                "industry", a.investTmt, "round", a.investRound, "portrait", portrait(a));
    }

    private Map<String, Object> investorInfo(Account a, Account me) {
        JsonObject investor = null;
        if (a.qualification != null) {
            investor = a.qualification.deepCopy();
            investor.addProperty("bp_num", a.received.size());
            investor.addProperty("invest_tmt", a.investTmt);
            investor.addProperty("invest_round", a.investRound);
        }
        return map("approval", a.status == 3 ? map("user_id", a.id, "pcn", a.pcn, "position", a.position) : null,
                "user_info", map("real_name", a.realName, "mobile", a.mobile, "attention_num", a.follows.size(),
                        "attentioned_num", followers(a)),
                "investor", investor, "work", a.work, "education", a.education,
                "attention", flag(me != null && me.follows.contains(a.id)),
                "collect", flag(me != null && me.collectedInvestors.contains(a.id)),
                "attentioned", flag(me != null && a.follows.contains(me.id)));
    }

    private Map<String, Object> userInfo(Account a) {
        return map("nickname", a.nickname, "portrait", portrait(a), "mobile", a.mobile, "email", a.email,
                "region", a.region, "introduce", a.introduce, "concernNum", a.follows.size(), "concernedNum", followers(a),
                "collectNum", a.collectedProjects.size() + a.collectedInvestors.size(), "status", a.status,
                "identity", a.identity, "member", a.member, "undergo", a.undergo, "member_link", "{base}page/member_service",
                "wx_link", "{base}page/invite", "title", a.nickname + "邀请您加入", "description", "一起寻找好项目、好资本",
                "logo", "{base}file/logo.png");
    }

    private Map<String, Object> person(Account a) {
        return map("personId", a.id, "name", a.realName.isEmpty() ? a.nickname : a.realName,
                "company", a.pcn.isEmpty() ? null : a.pcn, "position", a.position, "portrait", portrait(a));
    }

    private List<JsonObject> activities(Account me, Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : items("activities", "", "")) {
            a.addProperty("is_join", flag(me != null && me.activities.contains(a.get("id").getAsInt())));
            if (which.test(a)) list.add(a);
        }
        return list;
    }

    private List<Map<String, Object>> book(String direction, Comparator<Order> order) {
        return orders.stream().filter(o -> o.direction.equals(direction)).sorted(order).limit(5)
                .map(o -> map("price", fmt(o.total / o.amount, 4), "amount", fmt(o.amount, 0))).collect(Collectors.toList());
    }

    /** 内容里的一组条目（副本），value 为空时不筛选 */
    private List<JsonObject> items(String key, String field, String value) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray(key)) all.add(e.getAsJsonObject().deepCopy());
        return items(all, field, value);
    }

    private static List<JsonObject> items(List<JsonObject> all, String field, String value) {
        return value.isEmpty() ? all : all.stream().filter(o -> value.equals(str(o, field))).collect(Collectors.toList());
    }

    private static JsonObject first(List<JsonObject> items) {
        if (items.isEmpty()) throw new Fail(404, "内容不存在");
        return items.get(0);
    }

    private static Map<String, Object> page(List<?> all, int page, String pageKey) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return map(pageKey, Math.max(page, 1), "has_more", to < all.size(), "data", all.subList(from, to));
    }

    private Account user(int id) {
        for (Account a : accounts.values()) if (a.id == id) return a;
        throw new Fail(404, "用户不存在");
    }

    private Project project(int id) {
        for (Project p : projects) if (p.id == id) return p;
        throw new Fail(404, "项目不存在");
    }

    private int followers(Account a) {
        return (int) accounts.values().stream().filter(x -> x.follows.contains(a.id)).count();
    }

    private static String portrait(Account a) {
        return a.qualification == null ? a.portrait : str(a.qualification, "head_pic");
    }

    private void earn(Account a, double trd, String what) {
        a.trd += trd;
        a.records.add(0, new Record(what, 2, trd));
    }

    private void spend(Account a, double trd, String what) {
        if (a.trd < trd) throw new Fail(400, "投融豆余额不足");
        a.trd -= trd;
        a.records.add(0, new Record(what, 3, trd));
    }

    /** 上传的 Base64 图片存起来，换成可以访问的地址 */
    private String upload(String base64) {
        if (base64.isEmpty()) return "";
        String name = "up" + (++nextId) + ".png";
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return "{base}file/" + name;
    }

    private JsonArray withIds(JsonArray items) {
        for (JsonElement e : items) e.getAsJsonObject().addProperty("id", ++nextId);
        return items;
    }

    private static JsonObject object(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray array(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static Map<String, Object> ok(String msg, Object infor) {
        return map("code", 200, "msg", msg, "infor", infor);
    }

    private static Map<String, Object> result(String code) {
        return map("data", map("resultCode", code));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String fmt(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private interface Route {
        Object run(Req r);
    }

    /** 以 {code, msg} 回复的业务错误 */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 不是 JSON 的回复 */
    private static final class Raw {
        final String type;
        final String text;
        final byte[] bytes;

        Raw(String type, String text, byte[] bytes) {
            this.type = type;
            this.text = text;
            this.bytes = bytes;
        }
    }

    /** 一个请求：表单和查询参数、登录的账号、服务器自己的地址 */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        final String base;
        Account me;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String body = new String(readAll(ex), StandardCharsets.UTF_8);
            String form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("form-urlencoded") ? body : "";
            for (String query : new String[]{ex.getRequestURI().getRawQuery(), form}) {
                if (query == null || query.isEmpty()) continue;
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private static byte[] readAll(HttpExchange ex) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }

        String p(String key) {
            return p.getOrDefault(key, "");
        }

        int i(String key) {
            return p(key).trim().isEmpty() ? 0 : Integer.parseInt(p(key).trim());
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Account me() {
            if (me == null) throw new Fail(401, "请先登录");
            return me;
        }
    }

    public static class Account {
        public int id, status, identity, member, undergo;
        public String mobile, password, nickname = "", portrait = "", email = "", region = "", introduce = "";
        public String wxId, realName = "", wxNumber = "", position = "", pcn = "", investTmt = "", investRound = "", cardBusiness = "";
        public double trd, cny;
        public JsonObject qualification;
        public JsonArray work = new JsonArray(), education = new JsonArray();
        public Set<Integer> follows = new LinkedHashSet<>(), collectedProjects = new LinkedHashSet<>(),
                collectedInvestors = new LinkedHashSet<>(), activities = new HashSet<>(), courses = new HashSet<>(),
                chats = new HashSet<>(), received = new LinkedHashSet<>();
        public Set<String> invited = new HashSet<>();
        public List<Record> records = new ArrayList<>();
        String dailyDate, shareDate;
    }

    public static class Project {
        public int id, type, owner, approve = 1, browse;
        public String pname, logo = "", assets_status = "";
        public JsonObject introduce, stock_demand, claims_demand, make_over, market, company_info, operation;
        public JsonArray team_member = new JsonArray(), financ_history = new JsonArray(), comments = new JsonArray();
        public List<String> asset_pic = new ArrayList<>();
    }

    public static class Order {
        public int seq, owner;
        public String direction;
        public double amount, total;
    }

    /** 一条消费记录；status 1 充值，2 奖励，3 消费 */
    public static class Record {
        final String description, time, type = "TRD", amount;
        final int status;

        Record(String description, int status, double amount) {
            this.description = description;
            this.status = status;
            this.amount = fmt(amount, 0);
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
    }
}
