package backendstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the market-data half of the app's backend (the /hq paths). Stocks, indices,
 * industries and concepts come from data/market.json; daily bars and minute ticks are generated
 * from each stock's seed values with a fixed-seed Random, so every run gives the same data.
 * Indices and sectors are equal-weight chains of their members' daily moves. Bars are
 * {date, open, close, high, low, volume (shares), preClose}; answers give volumes in 手 (100 shares).
 */
final class Market {

	static final class Sec {
		String code, name, spell, abbr, en;
		int dataType, status; // dataType 0 index, 1 stock, 2 industry, 3 concept; status 1 suspended
		double zgb, ltgb, eps, bps; // shares in 亿
		JSONArray row;
		List<Sec> members = new ArrayList<Sec>();
		List<double[]> bars = new ArrayList<double[]>();

		double[] last() { return bars.get(bars.size() - 1); }
		double zdf() { double[] b = last(); return (b[2] - b[6]) / b[6]; }
		double hsl() { return ltgb > 0 ? last()[5] / (ltgb * 1e8) : 0; }
	}

	final Map<String, Sec> secs = new LinkedHashMap<String, Sec>();
	final List<Sec> stocks = new ArrayList<Sec>(), indices = new ArrayList<Sec>(),
			industries = new ArrayList<Sec>(), concepts = new ArrayList<Sec>();
	final JSONObject data;
	String root = "";

	Market(JSONObject data) {
		this.data = data;
		List<Integer> dates = tradingDays(data.getString("lastDate"), data.getIntValue("days"));
		for (Object o : data.getJSONArray("stocks")) {
			JSONArray r = (JSONArray) o;
			Sec s = sec(r, 1, stocks);
			s.zgb = r.getDoubleValue(6);
			s.ltgb = r.getDoubleValue(7);
			s.eps = r.getDoubleValue(8);
			s.bps = r.getDoubleValue(9);
			s.status = r.getIntValue(10);
			generate(s, r.getDoubleValue(5), dates);
		}
		groups("indices", 0, indices);
		groups("industries", 2, industries);
		groups("concepts", 3, concepts);
	}

	private Sec sec(JSONArray r, int dataType, List<Sec> list) {
		Sec s = new Sec();
		s.row = r;
		s.code = r.getString(0);
		s.name = r.getString(1);
		s.spell = r.getString(2);
		s.abbr = r.getString(3);
		s.en = r.getString(4);
		s.dataType = dataType;
		secs.put(s.code, s);
		list.add(s);
		return s;
	}

	private void groups(String key, int dataType, List<Sec> list) {
		for (Object o : data.getJSONArray(key)) {
			JSONArray r = (JSONArray) o;
			Sec g = sec(r, dataType, list);
			for (Object m : r.getJSONArray(6)) {
				g.members.add(secs.get(m));
				g.ltgb += secs.get(m).ltgb;
			}
			double level = r.getDoubleValue(5);
			for (int i = 0; i < g.members.get(0).bars.size(); i++) {
				double ro = 0, rc = 0, rh = 0, rl = 0, v = 0;
				for (Sec m : g.members) {
					double[] b = m.bars.get(i);
					ro += b[1] / b[6];
					rc += b[2] / b[6];
					rh += b[3] / b[6];
					rl += b[4] / b[6];
					v += b[5];
				}
				int n = g.members.size();
				double op = r2(level * ro / n), c = r2(level * rc / n);
				double h = Math.max(r2(level * rh / n), Math.max(op, c)), l = Math.min(r2(level * rl / n), Math.min(op, c));
				g.bars.add(new double[] { g.members.get(0).bars.get(i)[0], op, c, h, l, v, level });
				level = c;
			}
		}
	}

	static List<Integer> tradingDays(String last, int count) {
		List<Integer> out = new ArrayList<Integer>();
		LocalDate d = LocalDate.parse(last, DateTimeFormatter.BASIC_ISO_DATE);
		while (out.size() < count) {
			if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY)
				out.add(Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE)));
			d = d.minusDays(1);
		}
		Collections.reverse(out);
		return out;
	}

	/** Daily bars: close moves at most the 10% limit; a suspended stock's last day does not trade. */
	private static void generate(Sec s, double price, List<Integer> dates) {
		Random r = new Random(s.code.hashCode());
		for (int i = 0; i < dates.size(); i++) {
			double pre = price;
			double c = Math.min(r2(pre * 1.1), Math.max(r2(pre * 0.9), r2(pre * (1 + (r.nextDouble() - 0.49) * 0.05))));
			double o = r2(pre * (1 + (r.nextDouble() - 0.5) * 0.02));
			double h = r2(Math.max(o, c) * (1 + r.nextDouble() * 0.015));
			double l = r2(Math.min(o, c) * (1 - r.nextDouble() * 0.015));
			double v = Math.floor(s.ltgb * 1e4 * (0.2 + r.nextDouble() * 2)) * 100;
			if (s.status == 1 && i == dates.size() - 1)
				o = h = l = c = pre;
			s.bars.add(new double[] { dates.get(i), o, c, h, l, s.status == 1 && i == dates.size() - 1 ? 0 : v, pre });
			price = c;
		}
	}

	/** One day of minute ticks "HHmm price cumulativeVolume(手)", 09:30-11:30 and 13:01-15:00, passing open, both extremes and close. */
	static List<String> ticks(Sec s, double[] b) {
		List<String> out = new ArrayList<String>();
		if (b[5] == 0)
			return out;
		Random r = new Random(s.code.hashCode() * 31L + (long) b[0]);
		double o = b[1], c = b[2], first = c >= o ? b[4] : b[3], second = c >= o ? b[3] : b[4];
		int k1 = 40 + r.nextInt(60), k2 = 140 + r.nextInt(60);
		double[] w = new double[241];
		double sum = 0, cum = 0;
		for (int j = 0; j < 241; j++)
			sum += w[j] = 0.5 + r.nextDouble();
		for (int j = 0; j < 241; j++) {
			double p = j <= k1 ? o + (first - o) * j / k1
					: j <= k2 ? first + (second - first) * (j - k1) / (k2 - k1) : second + (c - second) * (j - k2) / (240 - k2);
			if (j > 0 && j < 240 && j != k1 && j != k2)
				p *= 1 + (r.nextDouble() - 0.5) * 0.004;
			p = Math.min(b[3], Math.max(b[4], r2(p)));
			cum += w[j];
			long vol = j == 240 ? (long) b[5] / 100 : (long) (b[5] * cum / sum) / 100; // in 手, as the charts label it
			int m = j <= 120 ? 570 + j : 660 + j;
			out.add(String.format(Locale.ROOT, "%02d%02d %s %d", m / 60, m % 60, f2(p), vol));
		}
		return out;
	}

	/** Day (2), month (3) or year (4) bars; a period opens with its first day and closes with its last. */
	static List<double[]> kline(List<double[]> days, int type) {
		if (type == 2)
			return days;
		if (type != 3 && type != 4)
			throw new StubServer.Fail("9002", "不支持的K线类型:" + type);
		long div = type == 3 ? 100 : 10000;
		List<double[]> out = new ArrayList<double[]>();
		double[] cur = null;
		for (double[] d : days) {
			if (cur != null && (long) cur[0] / div == (long) d[0] / div) {
				cur[0] = d[0];
				cur[2] = d[2];
				cur[3] = Math.max(cur[3], d[3]);
				cur[4] = Math.min(cur[4], d[4]);
				cur[5] += d[5];
			} else {
				out.add(cur = d.clone());
			}
		}
		return out;
	}

	/** MACD(12,26,9): {dif, dea, macd} per bar. */
	static List<double[]> macd(List<double[]> k) {
		List<double[]> out = new ArrayList<double[]>();
		double e12 = k.get(0)[2], e26 = e12, dea = 0;
		for (double[] b : k) {
			e12 = (2 * b[2] + 11 * e12) / 13;
			e26 = (2 * b[2] + 25 * e26) / 27;
			double dif = e12 - e26;
			dea = (2 * dif + 8 * dea) / 10;
			out.add(new double[] { dif, dea, 2 * (dif - dea) });
		}
		return out;
	}

	/** KDJ(9,3,3): {k, d, j} per bar. */
	static List<double[]> kdj(List<double[]> k) {
		List<double[]> out = new ArrayList<double[]>();
		double kv = 50, dv = 50;
		for (int i = 0; i < k.size(); i++) {
			double hi = k.get(i)[3], lo = k.get(i)[4];
			for (int j = Math.max(0, i - 8); j < i; j++) {
				hi = Math.max(hi, k.get(j)[3]);
				lo = Math.min(lo, k.get(j)[4]);
			}
			double rsv = hi == lo ? 50 : (k.get(i)[2] - lo) / (hi - lo) * 100;
			kv = (2 * kv + rsv) / 3;
			dv = (2 * dv + kv) / 3;
			out.add(new double[] { kv, dv, 3 * kv - 2 * dv });
		}
		return out;
	}

	/** RSI(6,12,24) with the smoothed averages of rises and of moves: {rsi1, rsi2, rsi3} per bar. */
	static List<double[]> rsi(List<double[]> k) {
		List<double[]> out = new ArrayList<double[]>();
		int[] n = { 6, 12, 24 };
		double[] up = new double[3], all = new double[3];
		for (double[] b : k) {
			double diff = b[2] - b[6], v[] = new double[3];
			for (int t = 0; t < 3; t++) {
				up[t] = (Math.max(diff, 0) + (n[t] - 1) * up[t]) / n[t];
				all[t] = (Math.abs(diff) + (n[t] - 1) * all[t]) / n[t];
				v[t] = all[t] == 0 ? 50 : up[t] / all[t] * 100;
			}
			out.add(v);
		}
		return out;
	}

	/** The slice a chart asks for: offset bars back from the newest, then up to limit older ones, oldest first. */
	static <T> List<T> tail(List<T> l, int offset, int limit) {
		return l.subList(tailStart(l.size(), offset, limit), Math.max(0, l.size() - Math.max(0, offset)));
	}

	static int tailStart(int size, int offset, int limit) {
		return Math.max(0, Math.max(0, size - Math.max(0, offset)) - Math.max(0, limit));
	}

	static <T> List<T> page(List<T> l, int offset, int limit) {
		int from = Math.min(l.size(), Math.max(0, offset));
		return l.subList(from, Math.min(l.size(), from + Math.max(0, limit)));
	}

	Sec get(String code) {
		Sec s = secs.get(code);
		if (s == null)
			throw new StubServer.Fail("9003", "代码不存在:" + code);
		return s;
	}

	/** rankType 0 rise, 1 fall, 2 turnover; ties by code. */
	static List<Sec> ranked(List<Sec> list, int rankType) {
		List<Sec> out = new ArrayList<Sec>(list);
		Comparator<Sec> by = rankType == 2 ? Comparator.comparingDouble(Sec::hsl).reversed()
				: rankType == 1 ? Comparator.comparingDouble(Sec::zdf) : Comparator.comparingDouble(Sec::zdf).reversed();
		out.sort(by.thenComparing(s -> s.code));
		return out;
	}

	static Sec leader(Sec g) {
		return ranked(g.members, 0).get(0);
	}

	// ---- answers ----

	/** The whole answer for /hq/name: {data: ...}, or {info, data} for queryBkBdList. */
	JSONObject answer(String name, JSONObject q) {
		int offset = q.getIntValue("offset"), limit = q.getIntValue("limit");
		if (name.equals("queryBkBdList")) {
			Sec g = get(q.getString("code"));
			return new JSONObject().fluentPut("info", zs(g)).fluentPut("data", rows(page(ranked(g.members, q.getIntValue("rankType")), offset, limit), false));
		}
		return new JSONObject().fluentPut("data", data(name, q, offset, limit));
	}

	private Object data(String name, JSONObject q, int offset, int limit) {
		switch (name) {
		case "querySchq": return schq();
		case "queryStockList": {
			JSONArray out = new JSONArray();
			for (String code : q.getString("codeStr").split(","))
				if (secs.containsKey(code.trim()))
					out.add(row(secs.get(code.trim()), false).fluentPut("dataType", secs.get(code.trim()).dataType));
			return out;
		}
		case "queryRmhyList": {
			JSONArray out = new JSONArray();
			for (Sec g : page(ranked(industries, 0), offset, limit)) {
				Sec n = leader(g);
				out.add(new JSONObject().fluentPut("hyCode", g.code).fluentPut("hyName", g.name).fluentPut("hyZdf", f4(g.zdf()))
						.fluentPut("nzgCode", n.code).fluentPut("nzgName", n.name).fluentPut("exchangeType", n.code.endsWith(".SH") ? 1 : 2));
			}
			return out;
		}
		case "queryBkList": {
			JSONArray out = new JSONArray();
			for (Sec g : page(ranked(q.getIntValue("bkType") == 3 ? concepts : industries, 0), offset, limit)) {
				Sec n = leader(g);
				out.add(new JSONObject().fluentPut("bkCode", g.code).fluentPut("bkName", g.name).fluentPut("bkZdf", f4(g.zdf()))
						.fluentPut("nzgCode", n.code).fluentPut("nzgName", n.name));
			}
			return out;
		}
		case "queryQjBdList": return rows(page(ranked(stocks, q.getIntValue("rankType")), offset, limit), true);
		case "queryZsBdList": return rows(page(ranked(get(q.getString("code")).members, q.getIntValue("rankType")), offset, limit), true);
		case "queryRdList": {
			String code = get(q.getString("code")).code;
			JSONArray out = new JSONArray();
			for (List<Sec> l : List.of(industries, concepts))
				for (Sec g : l)
					for (Sec m : g.members)
						if (m.code.equals(code))
							out.add(new JSONObject().fluentPut("code", g.code).fluentPut("name", g.name));
			return out;
		}
		case "queryInfo": return info(get(q.getString("code")), q.getString("type"), offset, limit);
		case "queryJk": return jk(stock(q));
		case "queryCw": return cw(stock(q));
		case "queryGd": return gd(stock(q));
		case "queryGgMinute": case "queryZsMinute": return minute(get(q.getString("code")));
		case "queryGgDay": case "queryZsDay": {
			Sec s = get(q.getString("code"));
			JSONArray days = new JSONArray();
			for (double[] b : tail(s.bars, 0, 5)) {
				List<String> t = ticks(s, b), every4 = new ArrayList<String>(); // 61 points a day, as the five-day chart keeps
				for (int j = 0; j < t.size(); j += 4)
					every4.add(t.get(j));
				days.add(new JSONObject().fluentPut("date", date(b)).fluentPut("zsj", f2(b[6])).fluentPut("data", every4));
			}
			return new JSONObject().fluentPut("freshData", fresh(s)).fluentPut("tradeData", days);
		}
		case "queryGgKline": case "queryZsKline": {
			Sec s = get(q.getString("code"));
			JSONArray rows = new JSONArray();
			for (double[] b : tail(kline(s.bars, q.getIntValue("type")), offset, limit))
				rows.add(new String[] { date(b), f2(b[1]), f2(b[2]), f2(b[3]), f2(b[4]), String.valueOf((long) b[5] / 100), f2(b[6]) }); // volume in 手
			return new JSONObject().fluentPut("freshData", fresh(s)).fluentPut("tradeData", rows);
		}
		case "queryMACD": case "queryKDJ": case "queryRSI": {
			List<double[]> k = kline(get(q.getString("code")).bars, q.getIntValue("type"));
			List<double[]> v = name.equals("queryMACD") ? macd(k) : name.equals("queryKDJ") ? kdj(k) : rsi(k);
			String[] keys = name.equals("queryMACD") ? new String[] { "dif", "dea", "macd" }
					: name.equals("queryKDJ") ? new String[] { "k", "d", "j" } : new String[] { "rsi1", "rsi2", "rsi3" };
			JSONArray out = new JSONArray();
			int from = tailStart(k.size(), offset, limit);
			for (int i = from; i < from + tail(k, offset, limit).size(); i++) {
				JSONObject o = new JSONObject().fluentPut("date", date(k.get(i)));
				for (int t = 0; t < 3; t++)
					o.put(keys[t], String.format(Locale.ROOT, "%.3f", v.get(i)[t]));
				out.add(o);
			}
			return out;
		}
		default:
			throw new StubServer.Fail("404", "无此接口:/hq/" + name);
		}
	}

	private Sec stock(JSONObject q) {
		Sec s = get(q.getString("code"));
		if (s.dataType != 1)
			throw new StubServer.Fail("9003", "不是个股:" + s.code);
		return s;
	}

	private JSONObject schq() {
		JSONArray zs = new JSONArray(), rmhy = new JSONArray(), rmgn = new JSONArray();
		for (Sec s : indices)
			zs.add(zs(s));
		for (Sec g : ranked(industries, 0)) {
			Sec n = leader(g);
			rmhy.add(new JSONObject().fluentPut("hyCode", g.code).fluentPut("hyName", g.name).fluentPut("hyZdf", f4(g.zdf()))
					.fluentPut("hyZxj", f2(g.last()[2])).fluentPut("nzgCode", n.code).fluentPut("nzgName", n.name)
					.fluentPut("nzgZxj", f2(n.last()[2])).fluentPut("nzgZdf", f4(n.zdf())));
		}
		for (Sec g : ranked(concepts, 0)) {
			Sec n = leader(g);
			rmgn.add(new JSONObject().fluentPut("gnCode", g.code).fluentPut("gnName", g.name).fluentPut("gnZdf", f4(g.zdf()))
					.fluentPut("nzgCode", n.code).fluentPut("nzgName", n.name).fluentPut("nzgZxj", f2(n.last()[2])).fluentPut("nzgZdf", f4(n.zdf())));
		}
		return new JSONObject().fluentPut("zs", zs).fluentPut("rmhy", rmhy).fluentPut("rmgn", rmgn)
				.fluentPut("zfb", rows(page(ranked(stocks, 0), 0, 5), false)).fluentPut("dfb", rows(page(ranked(stocks, 1), 0, 5), false))
				.fluentPut("hsl", rows(page(ranked(stocks, 2), 0, 5), true));
	}

	private static JSONObject zs(Sec s) {
		double[] b = s.last();
		return new JSONObject().fluentPut("code", s.code).fluentPut("name", s.name).fluentPut("zxj", f2(b[2]))
				.fluentPut("zd", f2(b[2] - b[6])).fluentPut("zdf", f4(s.zdf()));
	}

	static JSONObject row(Sec s, boolean hsl) {
		JSONObject o = zs(s).fluentPut("status", s.status).fluentPut("statusDesc", s.status == 1 ? "停牌" : s.status == 3 ? "退市" : "");
		o.remove("zd");
		return hsl ? o.fluentPut("hsl", f4(s.hsl())) : o;
	}

	private static JSONArray rows(List<Sec> l, boolean hsl) {
		JSONArray out = new JSONArray();
		for (Sec s : l)
			out.add(row(s, hsl));
		return out;
	}

	JSONObject fresh(Sec s) {
		List<double[]> bs = s.bars;
		double[] b = s.last();
		double pre = b[6], c = b[2], amount = b[5] * (b[1] + b[2] + b[3] + b[4]) / 4, avg5 = 0;
		for (double[] p : tail(bs, 1, 5))
			avg5 += p[5] / 5;
		JSONObject o = zs(s).fluentPut("codeType", s.dataType == 1 ? "1" : "2").fluentPut("jj", f2(b[5] > 0 ? amount / b[5] : c))
				.fluentPut("cje", big(amount) + "元").fluentPut("cjl", big(b[5] / 100) + "手").fluentPut("zgj", f2(b[3]))
				.fluentPut("zdj", f2(b[4])).fluentPut("jkj", f2(b[1])).fluentPut("zsj", f2(pre))
				.fluentPut("zf", f4((b[3] - b[4]) / pre)).fluentPut("hsl", f4(s.hsl())).fluentPut("lb", f2(avg5 > 0 ? b[5] / avg5 : 0))
				.fluentPut("np", big(Math.floor(b[5] / 200)) + "手").fluentPut("wp", big(b[5] / 100 - Math.floor(b[5] / 200)) + "手")
				.fluentPut("time", date(b) + " 15:00:00")
				.fluentPut("status", s.status).fluentPut("statusDesc", s.status == 1 ? "停牌" : "")
				.fluentPut("zdf5", f4(c / bs.get(bs.size() - 6)[2] - 1)).fluentPut("zdf20", f4(c / bs.get(bs.size() - 21)[2] - 1));
		if (s.dataType == 1) {
			o.fluentPut("zsz", big(c * s.zgb * 1e8) + "元").fluentPut("ltsz", big(c * s.ltgb * 1e8) + "元")
					.fluentPut("syl", f2(c / s.eps)).fluentPut("jsyl", f2(c / s.eps)).fluentPut("sjl", f2(c / s.bps))
					.fluentPut("zt", f2(r2(pre * 1.1))).fluentPut("dt", f2(r2(pre * 0.9))).fluentPut("jzc", f2(s.bps)).fluentPut("zgb", big(s.zgb * 1e8) + "股").fluentPut("ltgb", big(s.ltgb * 1e8) + "股");
		} else {
			int up = 0, down = 0;
			for (Sec m : s.members) {
				up += m.zdf() > 0 ? 1 : 0;
				down += m.zdf() < 0 ? 1 : 0;
			}
			o.fluentPut("zjs", "" + up).fluentPut("djs", "" + down).fluentPut("pjs", "" + (s.members.size() - up - down));
		}
		return o;
	}

	private JSONObject minute(Sec s) {
		double[] b = s.last();
		Random r = new Random(s.code.hashCode() + 7);
		double c = b[2], amount = b[5] * c;
		JSONObject wd = new JSONObject();
		for (int i = 1; i <= 5; i++) {
			wd.put("buy" + i, f2(c - 0.01 * i));
			wd.put("sell" + i, f2(c + 0.01 * i));
			wd.put("buyAmount" + i, "" + (1 + r.nextInt(900)) * 100);
			wd.put("sellAmount" + i, "" + (1 + r.nextInt(900)) * 100);
		}
		double main = 0.3 + r.nextDouble() * 0.2, in = 0.4 + r.nextDouble() * 0.2;
		// plain figures in 万元: the capital-flow pie parses them as numbers
		JSONObject zj = new JSONObject().fluentPut("zllr", f2(amount * main * in / 1e4)).fluentPut("zllc", f2(amount * main * (1 - in) / 1e4))
				.fluentPut("shlr", f2(amount * (1 - main) * (1 - in) / 1e4)).fluentPut("shlc", f2(amount * (1 - main) * in / 1e4));
		return new JSONObject().fluentPut("freshData", fresh(s)).fluentPut("tradeData", ticks(s, b)).fluentPut("wdData", wd).fluentPut("zj", zj);
	}

	static final int INFO_COUNT = 25;

	private JSONArray info(Sec s, String type, int offset, int limit) {
		JSONArray titles = data.getJSONObject("info").getJSONArray(type);
		if (titles == null)
			throw new StubServer.Fail("9002", "不支持的资讯类型:" + type);
		List<JSONObject> all = new ArrayList<JSONObject>();
		List<double[]> days = tail(s.bars, 0, INFO_COUNT * 3);
		for (int i = 0; i < INFO_COUNT; i++) { // the titles in turn, one item every three trading days, so lists page
			String id = s.code + "-" + type + "-" + i, d = date(days.get(days.size() - 1 - i * 3));
			all.add(new JSONObject().fluentPut("id", id).fluentPut("title", titles.getString(i % titles.size()).replace("{name}", s.name))
					.fluentPut("time", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6)).fluentPut("contentUrl", root + "/page/" + id));
		}
		return new JSONArray(new ArrayList<Object>(page(all, offset, limit)));
	}

	private JSONObject jk(Sec s) {
		JSONArray r = s.row, inc = new JSONArray(), fh = new JSONArray();
		double revenue = s.eps * s.zgb * 4;
		for (String part : r.getString(15).split(",")) {
			String[] p = part.split(":");
			inc.add(new JSONObject().fluentPut("sector", p[0]).fluentPut("income", f2(revenue * Integer.parseInt(p[1]) / 100)).fluentPut("unit", "亿元"));
		}
		int year = Integer.parseInt(data.getString("lastDate").substring(0, 4));
		for (int y = year - 1; y >= year - 3; y--)
			fh.add(new JSONObject().fluentPut("nd", "" + y).fluentPut("fa", "10派" + f2(s.eps * 3) + "元").fluentPut("cqr", (y + 1) + "-06-20"));
		String industry = "";
		for (Sec g : industries)
			if (g.members.contains(s))
				industry = g.name;
		return new JSONObject().fluentPut("gsmz", r.getString(11)).fluentPut("ssrq", r.getString(12)).fluentPut("zcdz", r.getString(13))
				.fluentPut("zczb", f2(s.zgb) + "亿元").fluentPut("fxjg", f2(s.bars.get(0)[1]) + "元").fluentPut("fxs", f2(s.zgb * 0.1) + "亿股")
				.fluentPut("sshy", industry).fluentPut("zyyw", r.getString(14)).fluentPut("zysrgc", inc).fluentPut("fenhong", fh);
	}

	private JSONArray cw(Sec s) {
		String period = (Integer.parseInt(data.getString("lastDate").substring(0, 4)) - 1) + "-12-31";
		double profit = s.eps * s.zgb, equity = s.bps * s.zgb;
		String[][][] g = {
				{ { "主要指标", period }, { "每股收益(元)", f2(s.eps) }, { "每股净资产(元)", f2(s.bps) }, { "净资产收益率", pct(s.eps / s.bps) } },
				{ { "利润表(亿元)", period }, { "营业收入", f2(profit * 4) }, { "净利润", f2(profit) } },
				{ { "资产负债表(亿元)", period }, { "股东权益", f2(equity) }, { "总股本(亿股)", f2(s.zgb) } } };
		return (JSONArray) JSONArray.toJSON(g);
	}

	private JSONObject gd(Sec s) {
		Random r = new Random(s.code.hashCode() + 11);
		long gdrs = (long) (s.ltgb * 1e8 / (2000 + r.nextInt(30000)));
		long sqgdrs = (long) (gdrs * (0.9 + r.nextDouble() * 0.2));
		String lastDate = data.getString("lastDate");
		JSONObject guben = new JSONObject().fluentPut("zgb", f2(s.zgb) + "亿股").fluentPut("ltgb", f2(s.ltgb) + "亿股")
				.fluentPut("gdrs", "" + gdrs).fluentPut("sqgdrs", "" + sqgdrs).fluentPut("rjcg", "" + (long) (s.ltgb * 1e8 / gdrs));
		return new JSONObject().fluentPut("updateDate", lastDate.substring(0, 4) + "-03-31").fluentPut("guben", guben)
				.fluentPut("gudong", holders(r, data.getJSONArray("holders"), 20)).fluentPut("jjcg", holders(r, data.getJSONArray("funds"), 2));
	}

	private JSONArray holders(Random r, JSONArray names, double top) {
		JSONArray out = new JSONArray(), types = data.getJSONArray("changeTypes");
		double pct = top * (0.5 + r.nextDouble());
		int start = r.nextInt(names.size());
		for (int i = 0; i < 5; i++) {
			out.add(new JSONObject().fluentPut("name", names.getString((start + i) % names.size()))
					.fluentPut("holderPercent", f2(pct) + "%").fluentPut("changeType", types.getString(r.nextInt(types.size()))));
			pct *= 0.4 + r.nextDouble() * 0.5;
		}
		return out;
	}

	// ---- formats ----

	static double r2(double x) {
		return Math.round(x * 100) / 100.0;
	}

	static String f2(double x) {
		return String.format(Locale.ROOT, "%.2f", x);
	}

	static String f4(double x) {
		return String.format(Locale.ROOT, "%.4f", x);
	}

	static String pct(double x) {
		return f2(x * 100) + "%";
	}

	static String big(double x) {
		return Math.abs(x) >= 1e8 ? f2(x / 1e8) + "亿" : Math.abs(x) >= 1e4 ? f2(x / 1e4) + "万" : String.valueOf((long) x);
	}

	static String date(double[] b) {
		return String.valueOf((long) b[0]);
	}
}
