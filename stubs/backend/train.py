"""Train tickets. The outside train service: station name -> code (trainCity), the trains between
two station codes on a date from data/train_timetable.json (trainList) and order taking
(trainOrder), which sells seats. The app's backend: recording a taken order for its user
(trainOrderRecord). Also the goods slider of getCommodityPic ("goods/pic").

A timetable entry holds the reply's fields plus "days" (ISO weekdays it runs) and "seats"
({class: [seats, price]}); a class not offered is sent as count "--" and price "0".
"""
import datetime, json
import xml.etree.ElementTree as ET
from decimal import Decimal

from backend import store
from server import load, img, result

STATIONS = load("train_stations.json")
TIMETABLE = load("train_timetable.json")
SLIDES = load("train_slides.json")
CLASSES = ["swz", "ydz", "edz", "rz", "yz", "wz", "gjrw", "rw", "yw"]
SEAT_NAMES = {"商务座": "swz", "一等座": "ydz", "二等座": "edz", "软座": "rz", "硬座": "yz",
              "无座": "wz", "高级软卧": "gjrw", "软卧": "rw", "硬卧": "yw"}
SOLD = {}      # (date, train code, class) -> seats sold
TAKEN = {}     # service order id -> {"checi", "date", "count", "recorded"}
RECORDS = {}   # user id -> recorded orders, in the keys TrainBackOrderModel(Map) reads


def reply(value, **extra):
    return json.dumps(dict(result=value, **extra), ensure_ascii=False)


def running(code, start, end, date):
    """The timetable entry of train `code` (any when None) from start to end running that day."""
    try:
        day = datetime.date.fromisoformat(date)
    except ValueError:
        return []
    return [t for t in TIMETABLE if t["from_station_code"] == start and t["to_station_code"] == end
            and day.isoweekday() in t["days"] and code in (None, t["train_code"])]


def left(t, date, cls):
    return t["seats"][cls][0] - SOLD.get((date, t["train_code"], cls), 0)


def city(query, form):
    code = STATIONS.get(query.get("stationName", "").strip())
    return reply({"code": code} if code else None)


def trains(query, form):
    date = query.get("train_date", "")
    found = []
    for t in running(None, query.get("from_station"), query.get("to_station"), date):
        row = {k: v for k, v in t.items() if k not in ("days", "seats")}
        row["train_start_date"] = date
        for cls in CLASSES:
            offered = cls in t["seats"]
            row[cls + "_num"] = str(left(t, date, cls)) if offered else "--"
            row[cls + "_price"] = t["seats"][cls][1] if offered else "0"
        found.append(row)
    return reply({"list": found} if found else None)


def take_order(query, form):
    date = form.get("train_date", "")
    found = running(form.get("checi"), form.get("from_station_code"), form.get("to_station_code"), date)
    if not found:
        return reply(None, reason="该车次当日不运行")
    t = found[0]
    try:
        people = json.loads(form.get("passengers") or "[]")
    except ValueError:
        people = []
    if not 1 <= len(people) <= 3:
        return reply(None, reason="乘客须为1至3人")
    need = {}
    for p in people:
        cls = SEAT_NAMES.get(p.get("zwname"))
        if not p.get("passengersename") or not p.get("passportseno"):
            return reply(None, reason="乘客信息不全")
        if cls not in t["seats"] or p.get("price") != t["seats"][cls][1]:
            return reply(None, reason="席别或票价不符")
        need[cls] = need.get(cls, 0) + 1
    if any(left(t, date, cls) < n for cls, n in need.items()):
        return reply(None, reason="余票不足")
    for cls, n in need.items():
        SOLD[(date, t["train_code"], cls)] = SOLD.get((date, t["train_code"], cls), 0) + n
    order_id = "T" + store.new_id()
    TAKEN[order_id] = {"checi": t["train_code"], "date": date, "count": len(people), "recorded": False}
    return reply({"orderid": order_id, "msg": "占座成功"})


def record_order(query, form):
    """orderInfo: TrainBackOrderModel.exportTrainOrderXML(); "1" recorded, "0" refused."""
    try:
        xml = ET.fromstring(form.get("orderInfo", ""))
    except ET.ParseError:
        return "0"
    f = {child.tag: child.text or "" for child in xml}
    taken = TAKEN.get(f.get("trainOrderId"))
    if (not f.get("uid") or taken is None or taken["recorded"] or taken["checi"] != f.get("checi")
            or str(taken["count"]) != f.get("count")):
        return "0"
    taken["recorded"] = True
    RECORDS.setdefault(f["uid"], []).append({
        "Order_id": store.new_id(), "AddDate": datetime.date.today().isoformat(), "Count": f["count"],
        "TotalPricePay": str(Decimal(f.get("priceOne") or "0") * taken["count"]),
        "TrainOrderId": f["trainOrderId"], "LinkName": f.get("linkName", ""), "LinkPhone": f.get("linkPhone", ""),
        "PriceOne": f.get("priceOne", ""), "DepDate": taken["date"], "DepTime": f.get("depTime", ""),
        "arrTime": f.get("arrTime", ""), "CheCi": f["checi"], "DepStation": f.get("depStation", ""),
        "ArrStation": f.get("arrStation", ""), "State": f.get("state", ""), "StateJuhe": "占座成功"})
    return "1"


def goods_pic(query, form):
    """Slides of a module whose a_url names goods of the catalogue."""
    slides = SLIDES.get(query.get("modular_id", ""), [])
    return result([dict(s, a_img=img(s["a_img"])) for s in slides if s["a_url"] in store.GOODS])


ROUTES = {"/train/city": city, "/train/list": trains, "/train/order": take_order,
          "/train/record": record_order, "/goods/pic": goods_pic}
