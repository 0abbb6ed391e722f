"""Banners (slider modules) of the backend replacement: getHeaderSliderImg and getCommodityPic."""
from server import load, img, result

SLIDERS = load("sliders.json")


def slides(module):
    return [dict(s, a_img=img(s["a_img"])) for s in SLIDERS.get(module, [])]


def header_slider(query, form):
    return result(slides(query.get("modular_id", "")))


ROUTES = {"/slider": header_slider}
