#!/usr/bin/env python3
"""Stand-in for the candidate's REST service, where a new driver fills in the worksheet to join the taxi service.

Not the real service: a small HTTP program for running and testing the app on this machine. It keeps in memory
the worksheet's settings (required fields, cities, attributes, photo views, partners), the car colours, marks and models,
and the candidates and inspection photos the app sends; a candidate stays "new" until the dispatcher's request
below confirms or rejects it.
Paths (under /api/), JSON in the shape ru.zenrenix.www.candidate.CandidateNetworkApi and
ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkApi read:
  GET  colors | marks | marks/MARK/models         car colours, marks and a mark's models
  GET  attributes                                 every attribute the worksheet may use
  GET  settings                                   the attributes in use and the common settings
  GET  referral_codes/CODE                        200 for a driver's referral code it knows, else 404
  POST candidates                                 a filled worksheet: checked against the required fields
  GET  candidates/ID                              the candidate (header Authorization: its auth_token)
  POST photo_inspections                          one inspection photo (Base64) of a photo view (same header)
  GET  photo_inspection/camera_angles | photo_inspection/settings
  POST dispatcher/candidates/ID/confirm | reject  the dispatcher's decision (not called by the app); a confirmed
                                                  candidate gets the taxi server's candidateDriver (stubs/server/data.json)
The app finds it through its setting candidate_api_url (http://HOST:PORT/api/).

Run: python3 stubs/candidate/candidate.py PORT   (its HTTP skeleton, shared with the other JSON stand-in: stubs/jsonhttp)
"""
import base64
import binascii
import json
import os
import re
import sys
import uuid
from urllib.parse import unquote, urlparse

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "jsonhttp"))
from jsonhttp import JsonHandler, serve  # noqa: E402
sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "server"))
from server import java_hash  # noqa: E402  (the app's old password hash, as the taxi server's stand-in checks it)

COLORS = ["Белый", "Чёрный", "Серебристый", "Жёлтый"]
MARKS = {"Lada": ["Vesta", "Granta", "Largus"], "Kia": ["Rio", "Optima"], "Skoda": ["Octavia", "Rapid"]}
ANGLES = {1: ("Спереди", "Front"), 2: ("Сзади", "Back"), 3: ("Салон", "Interior")}


def attribute(attr_id, name, scopes, value):
    return {"type": "attributes", "id": attr_id,
            "attributes": {"name": name, "scopes": scopes, "translations": [], "value": value}}


ATTRIBUTES = [
    attribute(1, "Детское кресло", ["car"], {"type": "boolean", "default_value": "false"}),
    attribute(2, "Стаж вождения, лет", ["driver"], {"type": "number", "default_value": "0", "fraction_length": 0,
                                                     "step": 1, "min_value": 0, "max_value": 60}),
    attribute(3, "Класс автомобиля", ["car"], {"type": "enum", "default_value": "1", "enum_list": [
        {"value_id": 1, "name": "Эконом"}, {"value_id": 2, "name": "Комфорт"}]}),
    attribute(4, "Позывной", ["driver"], {"type": "string", "default_value": "", "max_length": 20}),
]
SETTINGS = {
    "required_fields": ["name", "phone", "city", "passport", "driver_license", "brand", "model", "color",
                        "plate", "production_year"],
    "cities": ["Москва", "Казань"],
    "condition": "Работа по графику, комиссия сервиса 10 %.",
    "max_photo_size": 2.0,
    "referral_system": {"currency": "руб.", "isUsedReferralSystem": True, "invitedDriverSum": 500.0,
                        "invitedDriverDynamicPriority": 1, "invitedDriverDynamicPriorityTime": 24},
    "photo_views": [1, 2, 3],
    "partners": [{"id": 1, "name": "Таксопарк Центр"}, {"id": 2, "name": "Таксопарк Север"}],
}
SERVER_DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "server", "data.json")


REFERRAL_CODES = ["TAXI101"]  # the referral codes of the service's drivers
candidates = {}  # id -> {"auth_token", "state", "is_deleted", "attributes", "relationships", ...}
photos = {}      # candidate id -> {photo view id: bytes}
next_id = [1]


def common_settings():
    used = ATTRIBUTES
    return {
        "attributes": used,
        "required_fields": SETTINGS["required_fields"],
        "cities": [{"type": "cities", "id": i + 1, "attributes": {"default_value": c}}
                   for i, c in enumerate(SETTINGS["cities"])],
        "condition": SETTINGS["condition"],
        "max_photo_size": SETTINGS["max_photo_size"],
        "has_driver_settings": any("driver" in a["attributes"]["scopes"] for a in used),
        "has_car_settings": any("car" in a["attributes"]["scopes"] for a in used),
        "referral_system": SETTINGS["referral_system"],
        "has_photo_views": bool(SETTINGS["photo_views"]),
        "photo_views": [{"id": v} for v in SETTINGS["photo_views"]],
        "partners": SETTINGS["partners"],
    }


def candidate_body(cid):
    c = candidates[cid]
    attrs = {"auth_token": c["auth_token"], "state": c["state"], "is_deleted": c["is_deleted"],
             "rejection_reason": c["rejection_reason"], "password": c["password"], "password_new": ""}
    if c["driver_id"]:
        attrs["driver_id"] = str(c["driver_id"])
    return {"data": {"id": cid, "attributes": attrs}}


def missing_fields(attrs):
    return [f for f in SETTINGS["required_fields"] if str(attrs.get(f, "")).strip() in ("", "0")]


class Handler(JsonHandler):
    name = "candidate"

    def token_candidate(self):
        token = (self.headers.get("Authorization") or "").replace("Bearer ", "", 1).strip()
        return next((i for i, c in candidates.items() if token and c["auth_token"] == token), None)

    def route(self, method):
        path = urlparse(self.path).path
        if not path.startswith("/api/"):
            return self.answer(404)
        rest = unquote(path[len("/api/"):]).rstrip("/")
        body = self.read() if method == "POST" else {}
        if method == "GET" and rest == "colors":
            return self.answer(200, {"data": [{"attributes": {"name": c}} for c in COLORS]})
        if method == "GET" and rest == "marks":
            return self.answer(200, {"data": [{"attributes": {"name": m, "display_name": m}} for m in MARKS]})
        m = re.fullmatch(r"marks/(.+)/models", rest)
        if method == "GET" and m:
            if m.group(1) not in MARKS:
                return self.answer(404)
            return self.answer(200, {"data": [{"attributes": {"name": m.group(1)},
                                               "models": {"data": [{"attributes": {"text": model}}]}}
                                              for model in MARKS[m.group(1)]]})
        if method == "GET" and rest == "attributes":
            return self.answer(200, {"data": ATTRIBUTES})
        if method == "GET" and rest == "settings":
            common = common_settings()
            return self.answer(200, {"attributes": [{"type": a["type"], "id": a["id"]} for a in common["attributes"]],
                                     "common_settings": common})
        m = re.fullmatch(r"referral_codes/(.+)", rest)
        if method == "GET" and m:
            return self.answer(200 if m.group(1) in REFERRAL_CODES else 404, {"data": {"code": m.group(1)}})
        if method == "POST" and rest == "candidates":
            data = body.get("data") or {}
            attrs = data.get("attributes") or {}
            missing = missing_fields(attrs)
            if missing:
                return self.answer(422, {"errors": [{"source": {"pointer": "/data/attributes/" + f},
                                                     "detail": "обязательное поле"} for f in missing]})
            cid = next_id[0]
            next_id[0] += 1
            candidates[cid] = {"auth_token": uuid.uuid4().hex, "state": "new", "is_deleted": False,
                               "rejection_reason": "", "password": "", "driver_id": 0,
                               "attributes": attrs, "relationships": data.get("relationships") or {}}
            return self.answer(201, candidate_body(cid))
        m = re.fullmatch(r"candidates/(\d+)", rest)
        if method == "GET" and m:
            cid = int(m.group(1))
            if cid not in candidates or self.token_candidate() != cid:
                return self.answer(401)
            return self.answer(200, candidate_body(cid))
        if method == "POST" and rest == "photo_inspections":
            cid = self.token_candidate()
            if cid is None:
                return self.answer(401)
            data = body.get("data") or {}
            view = (((data.get("relationships") or {}).get("photo_view") or {}).get("data") or {}).get("id")
            try:
                picture = base64.b64decode((data.get("attributes") or {}).get("photo") or "", validate=False)
            except (binascii.Error, ValueError):
                picture = b""
            if view not in SETTINGS["photo_views"] or not picture:
                return self.answer(422)
            photos.setdefault(cid, {})[view] = picture
            return self.answer(204)
        if method == "GET" and rest == "photo_inspection/camera_angles":
            return self.answer(200, {"data": [
                {"id": i, "attributes": {"name": ru, "translations": [{"lang_code": "en", "name": en}]}}
                for i, (ru, en) in ANGLES.items()]})
        if method == "GET" and rest == "photo_inspection/settings":
            return self.answer(200, {"data": {
                "attributes": {"max_photo_size": SETTINGS["max_photo_size"]},
                "relationships": {"photo_views": {"data": [{"id": v} for v in SETTINGS["photo_views"]]}}}})
        m = re.fullmatch(r"dispatcher/candidates/(\d+)/(confirm|reject)", rest)
        if method == "POST" and m and int(m.group(1)) in candidates:
            c = candidates[int(m.group(1))]
            if m.group(2) == "confirm":
                # the driver account the taxi server keeps for an accepted candidate; the password as the numeric hash the app stores
                driver = json.load(open(SERVER_DATA, encoding="utf-8"))["candidateDriver"]
                c.update(state="confirmed", driver_id=int(driver["login"]), password=str(java_hash(driver["password"])))
            else:
                c.update(state="rejected", rejection_reason=str(body.get("reason", "")))
            return self.answer(200, candidate_body(int(m.group(1))))
        return self.answer(404)



def main():
    serve(Handler, 8093)


if __name__ == "__main__":
    main()
