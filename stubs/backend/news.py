"""News of the backend replacement: the lists of getYouJinDiNews, by news_Type and page, and the
HTML page of one item for showNewsMsgDetail. The sliders of the news channels (modules 12, 8, 9)
are served by banner.py from sliders.json."""
import html
from server import load, img, result

NEWS = load("news.json")
PAGE_SIZE = 5


def fields(item):
    return {"n_id": item["n_id"], "n_title": item["n_title"], "n_source": item["n_source"],
            "n_pic": img(item["n_pic"]), "n_addTime": item["n_addTime"]}


def news_list(query, form):
    try:
        page = int(query.get("page", ""))
    except ValueError:
        return "400"
    if page < 1:
        return "400"
    items = [n for n in NEWS if n["n_type"] == query.get("news_Type")]
    start = (page - 1) * PAGE_SIZE
    return result([fields(n) for n in items[start:start + PAGE_SIZE]])


PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>%s</title></head>
<body><h2>%s</h2><p>%s %s</p>%s</body></html>"""


def news_detail(query, form):
    item = next((n for n in NEWS if n["n_id"] == query.get("id")), None)
    if item is None:
        body = PAGE % ("资讯不存在", "资讯不存在", "", "", "")
    else:
        e = html.escape
        body = PAGE % (e(item["n_title"]), e(item["n_title"]), e(item["n_source"]), e(item["n_addTime"]),
                       '<img src="%s" width="100%%"><p>%s</p>' % (img(item["n_pic"]), e(item["n_content"])))
    return body.encode("utf-8"), "text/html; charset=utf-8"


ROUTES = {"/news/list": news_list, "/news/detail": news_detail}
