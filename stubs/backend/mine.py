"""Mine tab of the backend replacement: login (data/users.json), the avatar upload, feedback, and
each user's orders, favourites and cart of the shared store (listed here, deleted here; the goods
routes add to them).

Deletions take the CollectInfo XML of CommodityModel in the form field delInfo and reply "1" when
something went, "0" when not."""
import json
import xml.etree.ElementTree as ET

from server import load, img, result
from backend import store

USERS = load("users.json")
AVATARS = {}
FEEDBACK = []


def user(user_id):
    return next((u for u in USERS if u["user_id"] == user_id), None)


def login(query, form):
    name, pwd = form.get("userName", ""), form.get("passWord", "")
    for u in USERS:
        if u["user_name"] == name and u["password"] == pwd:
            return json.dumps({"result": {k: u[k] for k in ("user_id", "user_name", "user_phone")}},
                              ensure_ascii=False)
    return json.dumps({"msg": "用户名或密码错误"}, ensure_ascii=False)


def avatar(query, form):
    pic = form.get("headImg")
    if not user(form.get("userId", "")) or not isinstance(pic, bytes):
        return "0"
    if not (pic.startswith(b"\x89PNG") or pic.startswith(b"\xff\xd8")):
        return "0"
    AVATARS[form["userId"]] = pic
    return "1"


def feedback(query, form):
    text = form.get("content", "").strip()
    if not text:
        return "0"
    FEEDBACK.append({"userId": form.get("userId", ""), "content": text})
    return "1"


def picture(goods):
    name = goods.get("s_img", "")
    return name if name.startswith("http") else img(name)


def entry(rec):
    """An order or cart record as the app's CommodityModel(map, attr) reads it."""
    goods = store.GOODS.get(rec["goodsID"], {})
    price = rec.get("price") or goods.get("s_xianjia", "0")
    total = rec.get("totalPrice") or "%.2f" % (float(price) * int(rec["goodsCount"]))
    return {"goodsID": rec["goodsID"], "Name": goods.get("s_title", ""), "s_img": picture(goods),
            "goodsCount": rec["goodsCount"], "totalPrice": total, "state": rec.get("state", "0"),
            "price": price, "orderid": rec["orderid"]}


def order_list(query, form):
    return result([entry(r) for r in store.ORDERS.get(query.get("userId", ""), [])])


def cart_list(query, form):
    return result([entry(r) for r in store.CART.get(query.get("userId", ""), [])])


def collect_list(query, form):
    items = []
    for gid in store.FAVOURITES.get(query.get("userId", ""), []):
        goods = store.GOODS.get(gid, {})
        items.append({"s_id": gid, "s_title": goods.get("s_title", ""), "s_img": picture(goods),
                      "s_yuanjia": goods.get("s_yuanjia", ""), "s_xianjia": goods.get("s_xianjia", "")})
    return result(items)


def del_info(form):
    try:
        root = ET.fromstring(form.get("delInfo", ""))
    except ET.ParseError:
        return {}
    return {child.tag: (child.text or "") for child in root}


def remove_first(records, match):
    for i, rec in enumerate(records):
        if match(rec):
            del records[i]
            return "1"
    return "0"


def order_delete(query, form):
    info = del_info(form)
    return remove_first(store.ORDERS.get(info.get("user_id"), []),
                        lambda r: r["orderid"] == info.get("orderid"))


def cart_delete(query, form):
    info = del_info(form)
    return remove_first(store.CART.get(info.get("user_id"), []),
                        lambda r: r["goodsID"] == info.get("Shop_id"))


def collect_delete(query, form):
    info = del_info(form)
    return remove_first(store.FAVOURITES.get(info.get("user_id"), []),
                        lambda gid: gid == info.get("Shop_id"))


ROUTES = {"/user/login": login, "/user/avatar": avatar, "/user/feedback": feedback,
          "/order/list": order_list, "/order/delete": order_delete,
          "/collect/list": collect_list, "/collect/delete": collect_delete,
          "/cart/list": cart_list, "/cart/delete": cart_delete}
