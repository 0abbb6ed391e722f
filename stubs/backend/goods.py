"""Goods of the backend replacement: the catalogue by kind (Home's grids), by shop_Type and page
(CommodityClassification), one goods' detail and attribute groups; a user's favourites, cart and
orders (added to store.py's records) and delivery addresses (data/goods_addresses.json)."""
import re
import xml.etree.ElementTree as ET

from server import load, img, result
from backend import store

PAGE = 4  # goods per page of goods/class
ATTRS = load("goods_attrs.json")
ADDRESSES = load("goods_addresses.json")
MOBILE = re.compile(r"^1[34578]\d{9}$")


def public(g):
    return {k: g[k] for k in ("s_id", "s_title", "s_xianjia", "s_yuanjia")} | {"s_img": img(g["s_img"])}


def goods_where(key, value):
    return [public(g) for g in sorted(store.GOODS.values(), key=lambda g: int(g["s_id"])) if g[key] == value]


def by_kind(query, form):
    return result(goods_where("kind", query.get("kind", "")))


def by_class(query, form):
    page = query.get("page", "")
    if not page.isdigit() or int(page) < 1:
        return "400"
    start = (int(page) - 1) * PAGE
    return result(goods_where("shop_Type", query.get("shop_Type", ""))[start:start + PAGE])


def detail(query, form):
    g = store.GOODS.get(query.get("shop_id", ""))
    return result([public(g)] if g else [])


def attributes(query, form):
    """No body at all for goods without attribute groups; else each group's values joined by ","."""
    groups = ATTRS.get(query.get("shop_id", ""), [])
    return result([{"attr_name": a["attr_name"], "attr_value": ",".join(a["values"])} for a in groups]) if groups else ""


def fields(text):
    """The child elements of an XML body as a dict of str, or None when it does not parse."""
    try:
        return {e.tag: (e.text or "").strip() for e in ET.fromstring(text or "")}
    except ET.ParseError:
        return None


def count_of(text):
    return int(text) if text.isdigit() and int(text) >= 1 else 0


def collect(query, form):
    """Favourite add: "1" saved, "2" already a favourite, "0" refused."""
    f = fields(form.get("collectInfo"))
    if not f or not f.get("user_id") or f.get("Shop_id") not in store.GOODS:
        return "0"
    ids = store.FAVOURITES.setdefault(f["user_id"], [])
    if f["Shop_id"] in ids:
        return "2"
    ids.append(f["Shop_id"])
    return "1"


def cart_add(query, form):
    """Cart add: the count joins an entry of the same goods, else a new entry; "1" done, "0" refused."""
    f = fields(form.get("shopCarInfo"))
    if not f or not f.get("userID") or f.get("goodsID") not in store.GOODS or not count_of(f.get("goodsCount", "")):
        return "0"
    cart = store.CART.setdefault(f["userID"], [])
    for entry in cart:
        if entry["goodsID"] == f["goodsID"]:
            entry["goodsCount"] = str(int(entry["goodsCount"]) + int(f["goodsCount"]))
            return "1"
    cart.append({"orderid": store.new_id(), "goodsID": f["goodsID"], "goodsCount": f["goodsCount"]})
    return "1"


def buy(query, form):
    """Order add: kept when the price is the catalogue's and the total is count x price; "1" kept,
    "0" refused."""
    f = fields(form.get("buyInfo"))
    if not f or not f.get("uid") or f.get("shop_id") not in store.GOODS or not f.get("payAddress"):
        return "0"
    count = count_of(f.get("buy_count", ""))
    try:
        price, total = float(f.get("price")), float(f.get("totalPrice"))
    except ValueError:
        return "0"
    if not count or price != float(store.GOODS[f["shop_id"]]["s_xianjia"]) or abs(total - count * price) > 0.005:
        return "0"
    store.ORDERS.setdefault(f["uid"], []).append({
        "orderid": store.new_id(), "goodsID": f["shop_id"], "goodsCount": str(count),
        "price": f["price"], "totalPrice": "%.2f" % total, "state": f.get("state") or "0",
        "orderName": f.get("orderName", ""), "orderMobile": f.get("orderMobile", ""),
        "payAddress": f["payAddress"]})
    return "1"


def address_list(query, form):
    return result(ADDRESSES.get(query.get("user_id", ""), []))


def address_add(query, form):
    """A new delivery address: "0" saved (a default one first), "1" refused."""
    f = fields(query.get("addressInfo"))
    need = ("user_id", "user_name", "user_province", "user_city", "user_district", "user_address", "user_zipcode")
    if not f or not all(f.get(k) for k in need) or not MOBILE.match(f.get("user_phone", "")):
        return "1"
    entry = {"user_name": f["user_name"], "user_phone": f["user_phone"],
             "user_region": f["user_province"] + f["user_city"] + f["user_district"],
             "user_address": f["user_address"], "user_zipcode": f["user_zipcode"]}
    saved = ADDRESSES.setdefault(f["user_id"], [])
    saved.insert(0 if f.get("user_default") == "1" else len(saved), entry)
    return "0"


ROUTES = {"/goods/kind": by_kind, "/goods/class": by_class, "/goods/detail": detail, "/goods/attr": attributes,
          "/goods/collect": collect, "/goods/cart": cart_add, "/goods/buy": buy,
          "/address/list": address_list, "/address/add": address_add}
