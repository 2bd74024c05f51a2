/*
 * Turns a slash-separated filter path into a search query string and sends it as a Volley GET,
 * handing the parsed ElasticProductFilter or a bare error to a WebListener. SearchApiCall builds
 * the listeners and the URL, and GetSearchData does the parsing. GetSearchData adds one parameter
 * per recognised segment, and it groups attribute terms by attribute id before appending them. For
 * example, path "brand-12/pageno-3" with category 5 gives
 * "?category=c5&brand=12&pageno=2&mobile=1".
 */
package com.solberia.webservice;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solberia.models.ElasticProductFilter;
import com.solberia.xei.FrameworkConfig;
import com.solberia.xei.webservice.VolleyHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class ElasticFilterRequest { 

	/**
	 * The query from GetSearchData always ends in "?" or "&", so "mobile=1" can be appended
	 * directly. A malformed numeric segment throws inside GetSearchData, before any request is
	 * queued.
	 */
	public static void SearchApiCall(String apiUrl, String url, int categoryIdFilter, final WebListener mListener) {
		Response.Listener<ElasticProductFilter> apiResponseListener = new Response.Listener<ElasticProductFilter>() {
			public void onResponse(ElasticProductFilter response) {
				mListener.onResponce(response);
			}
		};

		Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError volleyError) {
				// Every Volley failure reaches the listener as onError with no details.
				mListener.onError();
				if (volleyError.networkResponse == null) {
					if (volleyError.getClass().equals(TimeoutError.class)) {
					}
				}
			}
		};
		VolleyHelper.addToRequestQueue(new GsonRequest(
				Request.Method.GET, FrameworkConfig.URL_SERVICE_ELASTICSEARCH + apiUrl + GetSearchData(url,categoryIdFilter) + "mobile=1", ElasticProductFilter.class,
				null, null, apiResponseListener, apiErrorListener));
	}

	private static String GetSearchData(String url, int categoryIdFilter) {
		// Segments are matched by prefix after lowercasing with the default locale. Segments that
		// match no prefix are ignored, and a repeated segment adds a repeated parameter.
		String[] parts = url.split("/");
		String query = "?";
		if (categoryIdFilter != 0) { // if api call from Category -> it has Selected
									// Filter.
			query += "category=c" + String.valueOf(categoryIdFilter) + "&";
		}

		HashMap<String, String> attribs = new HashMap<String, String>();

		for (int i = 0; i < parts.length; i++) {

			String p = parts[i];
			p = p.toLowerCase(Locale.getDefault());
			if (p.startsWith("brand-")) {
				String b = p.substring("brand-".length()).trim();
				// Numeric segments other than sortby are parsed with no catch, so "brand-x" throws
				// NumberFormatException out of the call.
				int brand = Integer.parseInt(b);
				query += "brand=" + brand + "&";

			} else if (p.startsWith("type-")) {
				String b = p.substring("type-".length()).trim();
				query += "type=" + b + "&";

			} else if (p.startsWith("attributes-")) {
				String b = p.substring("attributes-".length()).trim();
				// "attributes-7_21" splits into ["7", "21"]. A segment without "_" has no second
				// element and throws when index 1 is read below.
				String[] idAndValue = b.split("_");

				// Terms sharing an attribute id are joined into one space-separated string:
				// "attributes-7_21" then "attributes-7_30" give "A7V21 A7V30 ".
				if (attribs.get(idAndValue[0]) != null) {
					String attributeTerms = attribs.get(idAndValue[0]);
					attributeTerms += "A" + idAndValue[0] + "V" + idAndValue[1] + " ";
					attribs.put(idAndValue[0], attributeTerms);

				} else {
					String attributeTerms = "A" + idAndValue[0] + "V" + idAndValue[1] + " ";
					attribs.put(idAndValue[0], attributeTerms);
				}

			} else if (p.startsWith("color-")) {
				String col = p.substring("color-".length());
				query += "color=" + col + "&";

			} else if (p.startsWith("size-")) {
				String size = p.substring("size-".length());
				query += "size=" + size + "&";

			} else if (p.startsWith("minprice-")) {
				String b = p.substring("minprice-".length()).trim();
				int minPrice = Integer.parseInt(b);
				query += "minPrice=" + minPrice + "&";

			} else if (p.startsWith("maxprice-")) {
				String b = p.substring("maxprice-".length()).trim();
				int maxPrice = Integer.parseInt(b);
				query += "maxPrice=" + maxPrice + "&";

			} else if (p.startsWith("status-")) {
				String b = p.substring("status-".length()).trim();
				int status = Integer.parseInt(b);
				query += "status=" + status + "&";

			} else if (p.startsWith("pagesize-")) {
				String b = p.substring("pagesize-".length()).trim();
				int size = Integer.parseInt(b);
				query += "pageSize=" + size + "&";

			} else if (p.startsWith("pageno-")) {
				String b = p.substring("pageno-".length()).trim();
				int from = Integer.parseInt(b);
				// The path's page number is one-based and the sent pageno is zero-based, so
				// "pageno-3" is sent as 2.
				from = from -1;
				query += "pageno=" + from + "&";

			} else if (p.startsWith("keyword-")) {
				String b = p.substring("keyword-".length()).trim();

				try {
					// Decoding and then re-encoding leaves raw and already-encoded keywords
					// encoded once. URLEncoder turns spaces into "+", so the final space
					// replacement does not touch them.
					b = URLDecoder.decode(b,"UTF-8");
					b = URLEncoder.encode(b, "UTF-8");
					b = b.replace("\"", "");
					b = b.replace("\\", "");
					b = b.replace("'", "");

					query += "keyword=" + b + "&";

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (p.startsWith("bannerid-")) {
				String b = p.substring("bannerid-".length()).trim();

				try {
					b = URLDecoder.decode(b,"UTF-8");
					b = URLEncoder.encode(b, "UTF-8");
					b = b.replace("\"", "");
					b = b.replace("\\", "");
					b = b.replace("'", "");

					query += "bcode=" + b + "&";

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (p.startsWith("sortby-")) {
				try {
					String b = p.substring("sortby-".length()).trim();
					int sortBy = Integer.parseInt(b);
					query += "sortBy=" + sortBy + "&";
				} catch (NumberFormatException e) {
					// A bad sort value is only logged and its parameter dropped, unlike the other
					// numeric segments.
					Log.e(ElasticFilterRequest.class.getSimpleName(), "GetSearchData: Number format exception=> " + e);
				}

			} else if (p.startsWith("sortcondition-")) {
				String b = p.substring("sortcondition-".length()).trim();
				int sortCondition = Integer.parseInt(b);
				query += "sortCondition=" + sortCondition + "&";
			}

		}

		// Each attribute id becomes its own attribute parameter, in HashMap iteration order rather
		// than path order.
		for (Iterator iterator = attribs.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();

			String value = attribs.get(key);
			query += "attribute=" + value + "&";

		}

		// Literal spaces, such as the separators in attribute terms, become %20, so "A7V21 " is
		// sent as "A7V21%20".
		String query2 = query.replaceAll("[ ]", "%20");
		return query2;
	}

	public interface WebListener {
		void onResponce(ElasticProductFilter response);

		void onError();
	}

}
