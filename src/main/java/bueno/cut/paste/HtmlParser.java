package bueno.cut.paste;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the backgrounds page: every link wrapping an image is one picture, the link being the
 * full picture and the image its thumbnail.
 */
public class HtmlParser {

    public static final String IMAGE_LINK_KEY = "image_link";
    public static final String THUMB_LINK_KEY = "thumb_link";
    private final String address;
    private int pageCount = 0;

    public HtmlParser(String address) {
        this.address = address;
    }

    /**
     * Fetches the page and gives one map per image link, holding both addresses made absolute
     * against the page. Throws IOException when the page cannot be fetched.
     */
    public ArrayList<HashMap<String, String>> parse() throws IOException {
        Document page = Jsoup.connect(address).get();
        pageCount++;
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        for (Element link : page.select("a[href]:has(img[src])")) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put(IMAGE_LINK_KEY, link.absUrl("href"));
            item.put(THUMB_LINK_KEY, link.selectFirst("img[src]").absUrl("src"));
            items.add(item);
        }
        return items;
    }

    /** The number of listing pages parse() has read (one a call; nothing follows other pages). */
    public int getPageCount() {
        return pageCount;
    }
}
