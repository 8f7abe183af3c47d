package com.xl.ShuiYuYuan.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One monthly report from the list pages jcbg/qgdbsszyb/ and jcbg/qgdbsszyb/index_N.shtml.
 * getSzList reads every item of this form (spaces and line breaks between the tags allowed):
 * <pre>
 * &lt;li&gt;&lt;a href="/jcbg/qgdbsszyb/202301/t20230115_1.pdf"&gt;2023年1月全国地表水水质月报&lt;/a&gt;&lt;span&gt;2023-01-15&lt;/span&gt;&lt;/li&gt;
 * </pre>
 * The link text is the title and the span the time. A href not starting with "http" is taken
 * from the site root and gets "http://www.cnemc.cn" put before it. Every item has the source
 * label SRC and the picture PIC.
 */
public class NewsSZ {
    private static final String HOST = "http://www.cnemc.cn";
    private static final String SRC = "中国环境监测总站";
    private static final String PIC = "http://www.cnemc.cn/images/yb.png";
    private static final Pattern ITEM = Pattern.compile(
            "<li>\\s*<a href=\"([^\"]*)\"[^>]*>(.*?)</a>\\s*<span>(.*?)</span>\\s*</li>", Pattern.DOTALL);

    private String title;
    private String src;
    private String pic;
    private String time;
    private String url;

    public static List<NewsSZ> getSzList(String html) {
        List<NewsSZ> list = new ArrayList<>();
        Matcher matcher = ITEM.matcher(html);
        while (matcher.find()) {
            NewsSZ news = new NewsSZ();
            String href = matcher.group(1);
            news.url = href.startsWith("http") ? href : HOST + href;
            news.title = matcher.group(2).trim();
            news.time = matcher.group(3).trim();
            news.src = SRC;
            news.pic = PIC;
            list.add(news);
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
