// Stand-in for the app's remote servers, which can't be reached here: api.qj.com.cn and
// uploads.qj.com.cn (brands, news, pictures), api.xchuxing.com and m.xchuxing.com (car news,
// evaluations, pictures) and www.cnemc.cn (monthly water-quality report pages). It listens on
// 127.0.0.1 as the JVM's HTTP and HTTPS proxy and answers every request itself from
// standin/data.json: plain requests in absolute form, and CONNECT tunnels, which it ends with TLS
// from the JKS key store named by the "standin.keystore" property (password "standin.password",
// default "standin").
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class StandInServer {
    private static final String IMAGES = "https://uploads.qj.com.cn/images";
    private static final int CAR_ROWS = 5;
    private static final JSONObject DATA = load();

    private final SSLSocketFactory tls;

    private StandInServer(SSLSocketFactory tls) {
        this.tls = tls;
    }

    public static StandInServer start(int port) throws IOException {
        SSLSocketFactory tls = null;
        String path = System.getProperty("standin.keystore");
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                char[] password = System.getProperty("standin.password", "standin").toCharArray();
                KeyStore store = KeyStore.getInstance("JKS");
                store.load(in, password);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, password);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                tls = context.getSocketFactory();
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        StandInServer server = new StandInServer(tls);
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> server.serve(client));
                } catch (IOException ignored) {
                }
            }
        });
        return server;
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    private static JSONObject load() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One request per connection: a CONNECT is answered, wrapped in TLS and served again.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Map<String, String> head = readHead(in);
            String[] line = head.getOrDefault("", "").split(" ");
            OutputStream out = s.getOutputStream();
            if (line[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.createSocket(s, null, s.getPort(), true);
                ssl.setUseClientMode(false);
                serve(ssl);
                return;
            }
            in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0")));
            URI uri = URI.create(line[1]);
            String host = uri.getHost() != null ? uri.getHost() : head.getOrDefault("host", "").replaceAll(":.*", "");
            Map<String, String> query = new HashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            Object reply = route(host, uri.getPath(), query);
            byte[] body;
            String type;
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "image/png";
            } else if (reply instanceof String) {
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = (reply == null ? "{\"msg\":\"not found\"}" : JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            String status = reply == null ? "404 Not Found" : "200 OK";
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        } catch (Exception ignored) {
        }
    }

    /**
     * The request line under the key "", then each header under its lower-case name.
     */
    private static Map<String, String> readHead(InputStream in) throws IOException {
        Map<String, String> head = new HashMap<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c != '\n') {
                line.write(c);
                continue;
            }
            String s = line.toString(StandardCharsets.UTF_8).trim();
            line.reset();
            if (s.isEmpty()) {
                break;
            }
            int colon = s.indexOf(':');
            if (head.isEmpty()) {
                head.put("", s);
            } else if (colon > 0) {
                head.put(s.substring(0, colon).trim().toLowerCase(), s.substring(colon + 1).trim());
            }
        }
        return head;
    }

    /**
     * A byte[] is a picture, a String an HTML page, null a 404; anything else is sent as JSON.
     */
    private static Object route(String host, String path, Map<String, String> q) throws IOException {
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            return picture(host + path);
        }
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int rows = Integer.parseInt(q.getOrDefault("rows", "10"));
        switch (host + path) {
            case "api.qj.com.cn/index/ads":
                return data(ads());
            case "api.qj.com.cn/news/cnewsListPage":
                return data(list(cnewsList(q.get("sort")), page, rows));
            case "api.qj.com.cn/news/cnewsDetail":
                return cnewsDetail(q.get("cnewsId"));
            case "api.qj.com.cn/tradesort/tradesortList":
                return data(children(q.get("tradesortFid")));
            case "api.qj.com.cn/brand/queryBrandPage":
                return data(list(queryBrands(q), page, rows));
            case "api.qj.com.cn/brand/brandDetail":
                return brandDetail(q.get("companyDomain"));
            case "api.qj.com.cn/shop/shopBannerList":
                return shopBanners(q.get("shopBrandid"));
            case "api.xchuxing.com/v1/home/news":
                return data(page(carNews(), page, CAR_ROWS));
            case "api.xchuxing.com/v1/home/evaluations":
                return data(page(evaluations(), page, CAR_ROWS));
            case "www.cnemc.cn/jcbg/qgdbsszyb/":
                return reports(0);
            default:
                Matcher more = Pattern.compile("www.cnemc.cn/jcbg/qgdbsszyb/index_(\\d+)\\.shtml").matcher(host + path);
                return more.matches() ? reports(Integer.parseInt(more.group(1))) : null;
        }
    }

    private static JSONObject data(Object data) {
        return new JSONObject().fluentPut("data", data);
    }

    private static JSONObject list(List<JSONObject> list, int page, int rows) {
        return new JSONObject().fluentPut("list", page(list, page, rows));
    }

    /**
     * Page is 1-based; a page past the end is empty.
     */
    private static List<JSONObject> page(List<JSONObject> all, int page, int rows) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * rows));
        return all.subList(from, Math.min(all.size(), from + rows));
    }

    /**
     * A fresh copy, so that a reply may change its items.
     */
    private static List<JSONObject> items(String key) {
        return JSON.parseArray(DATA.getString(key), JSONObject.class);
    }

    private static JSONObject find(String key, String field, String value) {
        return items(key).stream().filter(o -> o.getString(field).equals(value)).findFirst().orElse(null);
    }

    private static JSONObject sort(String id) {
        return find("tradesorts", "tradesortId", id);
    }

    private static List<JSONObject> children(String fid) {
        return items("tradesorts").stream().filter(o -> o.getString("tradesortFid").equals(fid)).collect(Collectors.toList());
    }

    /**
     * A brand is under a category when one of its sorts is that category or a child of it.
     */
    private static boolean inSort(JSONObject brand, String id) {
        for (String sort : brand.getJSONArray("sorts").toJavaList(String.class)) {
            if (sort.equals(id) || sort(sort).getString("tradesortFid").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A range "min-max" in 万 holds min <= amount < max; an empty amount (面议) is in no range.
     */
    private static boolean inMoney(JSONObject brand, String range) {
        String amount = brand.getString("brandSuminvest");
        if (amount.isEmpty()) {
            return false;
        }
        String[] bounds = range.split("-");
        double value = Double.parseDouble(amount);
        return value >= Double.parseDouble(bounds[0]) && value < Double.parseDouble(bounds[1]);
    }

    private static List<JSONObject> queryBrands(Map<String, String> q) {
        String bigsort = q.getOrDefault("bigsort", "");
        String money = q.getOrDefault("money", "");
        String province = q.getOrDefault("province", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject brand : items("brands")) {
            if ((bigsort.isEmpty() || inSort(brand, bigsort)) && (money.isEmpty() || inMoney(brand, money))
                    && (province.isEmpty() || province.equals(brand.getString("province")))) {
                list.add(new JSONObject().fluentPut("brandLogo", logo(brand))
                        .fluentPut("brandCname", brand.getString("brandCname"))
                        .fluentPut("brandIndustryName", industry(brand).getString("tradesortName"))
                        .fluentPut("brandSmallSortName", smallSort(brand).getString("tradesortName"))
                        .fluentPut("brandSuminvest", brand.getString("brandSuminvest"))
                        .fluentPut("companyDomain", brand.getString("companyDomain")));
            }
        }
        return list;
    }

    private static String logo(JSONObject brand) {
        return "/brand/" + brand.getString("brandId") + ".png";
    }

    private static JSONObject smallSort(JSONObject brand) {
        return sort(brand.getJSONArray("sorts").getString(0));
    }

    private static JSONObject industry(JSONObject brand) {
        return sort(smallSort(brand).getString("tradesortFid"));
    }

    /**
     * Banners come from the brands whose "ad" is top or middle; the recommended ones are the
     * brands under category 262 (推荐), in data order.
     */
    private static JSONObject ads() {
        JSONObject data = new JSONObject().fluentPut("topBanner", new JSONArray())
                .fluentPut("middleBanner", new JSONArray()).fluentPut("recommends", new JSONArray());
        for (JSONObject brand : items("brands")) {
            String link = brand.getString("companyDomain");
            if (brand.containsKey("ad")) {
                data.getJSONArray(brand.getString("ad") + "Banner").add(new JSONObject()
                        .fluentPut("image", IMAGES + "/ad/" + brand.getString("brandId") + ".jpg").fluentPut("link", link));
            }
            if (inSort(brand, "262")) {
                data.getJSONArray("recommends").add(new JSONObject().fluentPut("brandName", brand.getString("brandCname"))
                        .fluentPut("image", IMAGES + logo(brand)).fluentPut("link", link));
            }
        }
        return data;
    }

    /**
     * Sort CNEWS_LEVEL puts the higher cnewsLevel first; each item's picture comes from its id.
     */
    private static List<JSONObject> cnewsList(String sort) {
        List<JSONObject> list = items("cnews");
        if ("CNEWS_LEVEL".equals(sort)) {
            list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("cnewsLevel")).reversed());
        }
        for (JSONObject item : list) {
            item.put("pic", IMAGES + "/news/" + item.getString("url") + ".jpg");
        }
        return list;
    }

    private static JSONObject cnewsDetail(String id) {
        JSONObject news = find("cnews", "url", id);
        if (news == null) {
            return null;
        }
        JSONObject brand = find("brands", "companyDomain", news.getString("companyDomain"));
        return data(new JSONObject().fluentPut("serviceBrandCname", brand.getString("brandCname"))
                .fluentPut("industryName", industry(brand).getString("tradesortName"))
                .fluentPut("brandSuminvest", brand.getString("brandSuminvest"))
                .fluentPut("brandLogo", logo(brand))
                .fluentPut("serviceCompanyDomain", brand.getString("companyDomain")));
    }

    /**
     * The brand as stored, with its logo, category names, and "" for each missing section.
     */
    private static JSONObject brandDetail(String domain) {
        JSONObject brand = find("brands", "companyDomain", domain);
        if (brand == null) {
            return null;
        }
        for (String key : new String[]{"posterCodeM", "brandIntroduce", "brandYoushi", "brandSupport", "brandFeiyong", "brandCondition"}) {
            brand.putIfAbsent(key, "");
        }
        return data(brand.fluentPut("brandLogo", logo(brand))
                .fluentPut("brandIndustryName", industry(brand).getString("tradesortName"))
                .fluentPut("brandSindestryName", smallSort(brand).getString("tradesortName")));
    }

    private static JSONObject shopBanners(String brandId) {
        JSONObject brand = find("brands", "brandId", brandId);
        if (brand == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (int i = 1; i <= brand.getIntValue("shopPics"); i++) {
            list.add(new JSONObject().fluentPut("shopImgurl", IMAGES + "/shop/" + brandId + "_" + i + ".jpg"));
        }
        return data(list);
    }

    private static List<JSONObject> carNews() {
        List<JSONObject> list = items("carNews");
        for (JSONObject item : list) {
            item.fluentPut("pic", "https://m.xchuxing.com/img/news/" + item.getString("id") + ".jpg")
                    .put("url", "https://m.xchuxing.com/article/" + item.getString("id"));
        }
        return list;
    }

    private static List<JSONObject> evaluations() {
        List<JSONObject> list = items("evaluations");
        for (JSONObject item : list) {
            item.put("cover", "https://m.xchuxing.com/img/cover/" + item.getString("tid") + ".jpg");
        }
        return list;
    }

    /**
     * Page 0 is qgdbsszyb/ and page N is index_N.shtml; the newest month comes first. The report
     * of a month is published on the given day of the next month.
     */
    private static String reports(int page) {
        JSONObject rule = DATA.getJSONObject("reports");
        YearMonth first = YearMonth.parse(rule.getString("from"));
        YearMonth last = YearMonth.parse(rule.getString("to"));
        int rows = rule.getIntValue("rows");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>全国地表水水质月报</title></head><body><ul>\n");
        for (int i = page * rows; i < (page + 1) * rows && !last.minusMonths(i).isBefore(first); i++) {
            YearMonth month = last.minusMonths(i);
            String date = month.plusMonths(1).atDay(rule.getIntValue("day")).toString();
            String number = date.replace("-", "");
            html.append("<li><a href=\"/jcbg/qgdbsszyb/").append(number, 0, 6).append("/t").append(number)
                    .append("_").append(month.getYear() * 100 + month.getMonthValue()).append(".pdf\">")
                    .append(month.getYear()).append("年").append(month.getMonthValue()).append("月全国地表水水质月报</a><span>")
                    .append(date).append("</span></li>\n");
        }
        return html.append("</ul></body></html>").toString();
    }

    /**
     * A 32x32 PNG of one colour taken from the hash of host and path.
     */
    private static byte[] picture(String key) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int colour = key.hashCode() & 0xffffff;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
