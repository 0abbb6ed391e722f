"""Shared state of the backend replacement, kept in memory while it runs: the goods catalogue
(data/goods.json, owned by the goods routes) and each user's cart, orders and favourites, seeded
from data/store.json.

Records (all values strings, as the app's models cast them):
  GOODS[s_id]        = {"s_id", "s_title", "s_xianjia", "s_yuanjia", "s_img", "kind", "shop_Type", ...}
  CART[user_id]      = [{"orderid", "goodsID", "goodsCount"}]
  ORDERS[user_id]    = [{"orderid", "goodsID", "goodsCount", "price", "totalPrice", "state",
                         "orderName", "orderMobile", "payAddress"}]
  FAVOURITES[user_id] = [goods id, ...]
"""
import itertools

from server import load

GOODS = {g["s_id"]: g for g in load("goods.json")}
_seed = load("store.json")
CART = _seed.get("cart", {})
ORDERS = _seed.get("orders", {})
FAVOURITES = _seed.get("favourites", {})
_ids = itertools.count(1000)


def new_id():
    """A fresh order or cart entry id."""
    return str(next(_ids))
