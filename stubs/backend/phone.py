"""Phone top-up of the backend replacement: the number-area service (getPhoneArea), the card
service's recharge (ofPhoneFare) and the app's own order store (postDataToSql).

The two outside services answer GBK. Data: phone_areas.json (first 7 digits -> area text),
phone_ofcard.json (the card-service account and key, the top-up product, its face values and the
key the app's OrderInfo carries). Recharges and orders are kept in memory.
"""
import hashlib
import json
import re
import xml.etree.ElementTree as ET

from server import load

AREAS = load("phone_areas.json")
OFCARD = load("phone_ofcard.json")
RECHARGES = {}   # sporder_id -> {game_userid, cardnum, game_state}
ORDERS = []      # the stored OrderInfo records, dicts of their fields


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def gbk(text, ctype):
    return text.encode("gbk"), ctype + "; charset=GBK"


def area(query, form):
    """`prefix|area` for the first 7 digits of a number; the area is empty for an unknown prefix."""
    prefix = query.get("mobile", "")[:7]
    return gbk(prefix + "|" + AREAS.get(prefix, ""), "text/plain")


def recharge(query, form):
    """Accepts (game_state 1) a signed order of the top-up product for a known number and face
    value; refuses anything else (game_state 9) with the reason."""
    q = lambda k: query.get(k, "")
    signed = md5(q("userid") + q("userpws") + q("cardid") + q("cardnum") + q("sporder_id")
                 + q("sporder_time") + q("game_userid") + OFCARD["key"]).upper()
    number = q("game_userid")
    if q("userid") != OFCARD["userid"] or q("userpws") != md5(OFCARD["password"]):
        err = "账号或密码错误"
    elif q("md5_str") != signed:
        err = "签名错误"
    elif q("cardid") != OFCARD["cardid"] or q("cardnum") not in OFCARD["faceValues"]:
        err = "不支持的充值面额"
    elif not re.fullmatch(r"1\d{10}", number) or number[:7] not in AREAS:
        err = "不支持的号码"
    elif not q("sporder_id") or q("sporder_id") in RECHARGES:
        err = "订单号重复"
    else:
        err = ""
    state = "9" if err else "1"
    if not err:
        RECHARGES[q("sporder_id")] = {"game_userid": number, "cardnum": q("cardnum"), "game_state": state}
    xml = ('<?xml version="1.0" encoding="GBK"?><orderinfo><retcode>%s</retcode><err_msg>%s</err_msg>'
           '<sporder_id>%s</sporder_id><game_userid>%s</game_userid><cardnum>%s</cardnum>'
           '<game_state>%s</game_state></orderinfo>') % ("0" if err else "1", err, q("sporder_id"),
                                                         number, q("cardnum"), state)
    return gbk(xml, "text/xml")


def post_order(query, form):
    """Stores the posted OrderInfo XML when it carries the app's key: `1` stored, `0` refused."""
    try:
        root = ET.fromstring(form.get("orderInfo", ""))
    except ET.ParseError:
        return "0"
    order = {child.tag: child.text or "" for child in root}
    if root.tag != "OrderInfo" or order.pop("key", None) != OFCARD["orderKey"]:
        return "0"
    ORDERS.append(order)
    print("order stored: " + json.dumps(order), flush=True)
    return "1"


ROUTES = {"/phone/area": area, "/phone/recharge": recharge, "/phone/order": post_order}
