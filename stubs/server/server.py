#!/usr/bin/env python3
"""Stand-in for the taxi server (the dispatch server that commands the drivers' devices).

Not the real server: a small program for running and testing the driver's app on this machine.
It speaks the framing of ru.zenrenix.www.Network.Network (see PROTOCOL.md), keeps its state
(driver, car, accounts, shifts, tariffs, orders, news, polls, chat) loaded from data.json, sends
its settings from settings.json, and answers each request with the message the app's handler expects.

    python3 stubs/server/server.py PORT [DATA_FILE]
"""
import hashlib
import math
import json
import os
import socket
import socketserver
import base64
import struct
import sys
import threading
import time

# Message ids, as in Network.kt
AUTH_SETTINGS, AUTH, AUTH_RESULT = 1, 2, 3
GPS = 10
CURRENT_SHIFT, IS_ON_SHIFT, SHIFT_SETTINGS, USE_SHIFT = 20, 21, 22, 23
START_SHIFT, START_SHIFT_RESULT = 25, 26
BUY_SHIFT, BUY_SHIFT_RESULT, PLAN_SHIFTS, OFF_LINE = 29, 30, 31, 32
MAIN_ACCOUNT_BALANCE = 40
DRIVER_INFO, DRIVER_RATING, CAR_ID = 66, 67, 75
TERMINATE_ORDER = 91
REMOVE_CACHE_MESSAGE, SEND_CACHE_MESSAGES, TERMINATE_BORDER = 100, 104, 108
CALC_FULL_ROUTE, FIND_NEAREST_ADDRESS = 111, 112
ORDER_LAST_INFO, ORDER_STATES_INFO, LAST_PARKING_ID = 113, 114, 119
ORDERS_HISTORY, ORDER_REQ, ORDER_FACT_TRACK, ORDERS_HISTORY_STATES = 135, 137, 138, 139
NEWS, NEWS_DETAIL, MESSAGE_STATE = 120, 121, 122
POLL_TYPES, ACTIVE_POLLS, POLL_ANSWER = 130, 131, 132
INCOMING_ORDER, PARKING_ORDERS, ACCEPT_ORDER, ACCEPT_ORDER_RESULT = 145, 146, 147, 148
CURRENT_ORDER_STATUS, REMOVE_CURRENT_ORDER, CONFIRM_INCOMING_ORDER, CANCEL_ORDER = 149, 150, 151, 152
MOVING_TO_SOURCE, AT_PLACE, INSIDE, CLIENT_ABSENT = 153, 154, 156, 158
SERVER_TIME = 203
PARKING_SETTINGS, PARKINGS = 209, 210
LOG_EXCEPTION, CANDIDATE_AUTHORIZATION, EXIT_ACCOUNT, CURRENT_CREW_STATE = 197, 199, 200, 204
LOCALE_SETTINGS, ORDER_NOTIFICATION_SETTINGS, ORDER_STAT, ORDER_STAT_SETTINGS = 216, 217, 222, 223
WORK_CALENDAR = 224
CHAT_SETTINGS, CHAT_MESSAGE, CHAT_SEND, CHAT_DELIVERED, CHAT_MESSAGE_DELIVERED = 189, 190, 191, 192, 193

# OrderStateResponse ordinals
ST_ACCEPTED, ST_MOVE, ST_AT_PLACE, ST_NOT_OUT, ST_INSIDE, ST_FINISHED = 2, 3, 4, 5, 6, 9
# OrderFinishedResult ordinals
FIN_TERMINATED, FIN_CANCELED_BY_DRIVER = 0, 1
# accept results: 0 success, 1 unknown error, 5 order canceled, 6 crew not free, 12 taken by another
ACCEPT_OK, ACCEPT_CANCELED, ACCEPT_NOT_FREE, ACCEPT_TAKEN = 0, 5, 6, 12

PASSWORD_KEY = "688790BCFE7B8574587BD5CF91C297C6"


def java_hash(text):
    """String.hashCode(), the app's old password hash."""
    h = 0
    for ch in text:
        h = (31 * h + ord(ch)) & 0xFFFFFFFF
    return h - (1 << 32) if h >= (1 << 31) else h


def s(text):
    data = text.encode("utf-8")
    return struct.pack(">i", len(data)) + data


def i(value):
    return struct.pack(">i", value)


def f(value):
    return struct.pack(">f", value)


def b(value):
    return struct.pack(">b", int(value))


class Reader:
    def __init__(self, data):
        self.data, self.pos = data, 0

    def take(self, fmt):
        value = struct.unpack_from(fmt, self.data, self.pos)[0]
        self.pos += struct.calcsize(fmt)
        return value

    def int(self):
        return self.take(">i")

    def long(self):
        return self.take(">q")

    def double(self):
        return self.take(">d")

    def float(self):
        return self.take(">f")

    def flag(self):
        return self.take(">b") == 1

    def str(self):
        n = self.int()
        text = self.data[self.pos:self.pos + n].decode("utf-8")
        self.pos += n
        return text


class State:
    """The server's state, loaded from the data file and changed by the app's requests."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as fh:
            data = json.load(fh)
        self.lock = threading.Lock()
        self.driver = data["driver"]
        self.car = data["car"]
        self.accounts = data["accounts"]
        self.shifts = data["shifts"]
        self.orders = {o["id"]: dict(o, state="free", driver=None) for o in data["orders"]}
        self.news = data["news"]
        self.parkings = data["parkings"]
        self.crews, self.dispatcher_phone = data.get("crews", []), data.get("dispatcherPhone", "")
        self.polls = data["polls"]
        self.poll_answers = []
        self.crew_state = 1
        self.logs = []
        self.on_shift = False
        self.shift_id = 0
        self.chat = []
        self.positions = []
        # photo inspection angles already passed (a data file may start the car inspected)
        self.photos = {angle: 1 for angle in data.get("inspectedAngles", [])}
        self.addresses = data.get("addresses", [])
        self.history = data.get("history", [])
        self.history_settings = data.get("historySettings", {"enabled": False, "days": 0})
        self.waybills = data.get("waybills", [])
        self.waybills_for_shift = data.get("waybillsForShift", [])
        self.use_waybill = data.get("useWaybillForStartShift", False)
        self.camera_angles = data.get("cameraAngles", [])
        self.attributes = data.get("attributes", {"version": 0, "list": []})
        self.car_reservation = data.get("carReservation", {"days": 0, "reservations": []})
        self.available_cars = data.get("availableCars", [])
        self.tariffs = data["tariffs"]
        self.tariff_shifts = data.get("tariffShifts", [])
        self.shift_history = data.get("shiftHistory", [])
        self.select_shift = data.get("selectShift", False)
        self.extra_proto_version, self.commission = data["extraProtoVersion"], data["commission"]
        self.markets = data.get("markets", [])
        self.city_ranges = data.get("cityRanges", {"version": 0, "cities": []})
        self.bundle_types = data.get("bundleTypes", [])
        self.zones_version, self.zones = data.get("zonesVersion", 0), data.get("zones", [])
        self.auth_settings, self.candidate_driver = data["authSettings"], data.get("candidateDriver", {})
        self.crew_block = data.get("crewBlock", {})
        self.crew_states, self.chat_templates = data["crewStates"], data["chatTemplates"]
        self.distribs = data["distribs"]
        self.road_event_types = data["roadEventTypes"]
        self.priority = data["priority"]
        self.sound_rules, self.sound_settings = data["soundRules"], data.get("soundSettings", [])
        self.order_settings = data.get("orderSettings", {})
        self.refuse_reasons = data.get("refuseReasons", {"version": 0, "reasons": []})
        self.payment_qr = data.get("paymentQr", {})
        self.order_filters = data.get("orderFilters", [])
        self.account_settings, self.operations = data.get("accountSettings", {}), data.get("operations", [])
        self.cashbox = dict(data["cashbox"]) if "cashbox" in data else None
        self.reports, self.referral = data.get("reports", []), data.get("referral")
        folder = os.path.dirname(os.path.abspath(path))
        for tariff in self.tariffs + self.tariff_shifts + self.sound_rules["rules"]:
            with open(os.path.join(folder, tariff["exec"]), "rb") as fh:
                tariff["script"] = fh.read()
        with open(os.path.join(folder, "settings.json"), encoding="utf-8") as fh:
            self.settings = json.load(fh)

    def password_ok(self, login, phone, pass_hash, new_hash):
        d = self.driver
        if login != d["login"] and (not phone or phone != d["phone"]):
            return False
        md5 = hashlib.md5((d["password"] + PASSWORD_KEY).encode()).hexdigest().upper()
        return pass_hash == java_hash(d["password"]) or new_hash == md5

    @property
    def balance(self):
        return self.accounts[0]["balance"]


def shift_times(shift, day=0):
    day = day or int(time.time()) // 86400 * 86400
    start = day + sum(int(x) * k for x, k in zip(shift["start"].split(":"), (3600, 60)))
    finish = day + sum(int(x) * k for x, k in zip(shift["finish"].split(":"), (3600, 60)))
    return start, finish if finish > start else finish + 86400


def distance_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 12742 * math.asin(math.sqrt(a))


def d(value):
    return struct.pack(">d", value)


def order_bytes(o):
    # then how the client pays (data.json's "pay": cash, the default, or card): a cash flag, a bank card flag; the
    # client's id (data.json's "clientId", 0 = none), whom the bill offers to rate; the market's id and the market
    # tariff's id (data.json's "marketId" and "marketTariffId", 0 = none: not a market order)
    return (i(o["id"]) + s(o["start"]) + s(o["finish"]) + f(o["cost"]) + s(o["client"]) + i(o.get("tariffId", 0)) + i(o.get("driverAt", 0))
            + b(o.get("pay", "cash") == "cash") + b(o.get("pay") == "card") + i(o.get("clientId", 0))
            + i(o.get("marketId", 0)) + i(o.get("marketTariffId", 0)))


class Session(socketserver.BaseRequestHandler):
    """One connected device."""

    def send(self, msg_id, payload=b""):
        self.request.sendall(struct.pack(">ih", len(payload), msg_id) + payload)

    def handle(self):
        self.state = self.server.state
        self.authorized = False
        # auth settings (data.json's "authSettings") as AuthorizationNetworkImpl reads them: login by phone with a
        # code, password recovery with a code, a spare byte, new auth type, code size, code method (0 SMS; 1 = call)
        a = self.state.auth_settings
        self.send(AUTH_SETTINGS, b(a["loginByCode"]) + b(a["recoveryByCode"]) + b(a["spare"]) + b(a["newAuthType"])
                  + i(a["codeSize"]) + i(a["codeMethod"]))
        stream = self.request.makefile("rb")
        while True:
            head = stream.read(6)
            if len(head) < 6:
                return
            size, msg_id = struct.unpack(">ih", head)
            payload = stream.read(size)
            with self.state.lock:
                self.dispatch(msg_id, Reader(payload))

    def dispatch(self, msg_id, r):
        st = self.state
        if msg_id == AUTH:
            login, pass_hash, new_hash, car_id, phone = r.str(), r.int(), r.str(), r.int(), r.str()
            # the driver account of an accepted candidate (data.json's "candidateDriver", given him by stubs/candidate)
            candidate = st.candidate_driver.get("login") == login and java_hash(st.candidate_driver["password"]) == pass_hash
            if not candidate and not st.password_ok(login, phone, pass_hash, new_hash):
                self.send(AUTH_RESULT, b(1) + s("Неверный позывной или пароль"))
                return
            self.authorized = True
            # the server's extra protocol version, ahead of the auth result (the chat sends once it is known)
            self.send(EXTRA_PROTO_VERSION, i(st.extra_proto_version))
            self.send(AUTH_RESULT, b(0))
            if candidate:
                self.send(CANDIDATE_AUTHORIZATION, b(1))
            send_settings_and_tariffs(self)
            self.send_driver()
            send_order_settings(self)
            send_crew_block_settings(self)
            send_refuse_reasons(self)
            send_payment_qr_settings(self)
            send_order_filters(self)
            send_menu_messages(self)
            send_driver_reports(self)
            send_referral(self)
            send_road_events(self)
            send_heat_map_settings(self)
            send_driver_priority(self)
            send_sound_rules(self)
            send_driver_release_settings(self)
            send_storages(self)
            send_dispatcher_phone(self)
            send_account_settings(self)
            send_cashbox_settings(self)
            send_car_settings(self)
            send_history_settings(self)
            # finished orders the device kept while offline are sent again
            self.send(SEND_CACHE_MESSAGES)
            return
        if auth_by_code(self, msg_id, r):
            return
        if session_hub(self, msg_id, r):
            return
        if not self.authorized:
            return
        if registration_messages(self, msg_id, r) or tariff_request(self, msg_id, r) or history_chat(self, msg_id, r):
            return
        if order_documents(self, msg_id, r) or shift_history(self, msg_id, r):
            return
        if shift_select(self, msg_id, r):
            return
        if order_subscription(self, msg_id, r) or free_orders(self, msg_id, r) or auction(self, msg_id, r) \
                or order_parts(self, msg_id, r):
            return
        if driver_alarm(self, msg_id, r) or order_distribs(self, msg_id, r) or order_filters(self, msg_id, r):
            return
        if road_events(self, msg_id, r) or heat_map(self, msg_id, r):
            return
        if available_cars(self, msg_id, r) or priority_history(self, msg_id, r) or car_settings(self, msg_id, r):
            return
        if market_request(self, msg_id, r):
            return
        if queue_and_pre_order(self, msg_id, r):
            return
        if parking_crews(self, msg_id, r):
            return
        if refuse_reasons(self, msg_id, r) or payment_qr(self, msg_id, r):
            return
        if driver_release(self, msg_id, r):
            return
        if account_request(self, msg_id, r) or cashbox_request(self, msg_id, r):
            return
        if history_rating(self, msg_id, r):
            return
        if driver_report(self, msg_id, r):
            return
        hand_sum(self, msg_id, r)
        if msg_id == GPS:
            gps_fix(st, r)
        elif msg_id == MAIN_ACCOUNT_BALANCE:
            send_account_balances(self)
        elif msg_id == CURRENT_SHIFT:
            self.send_current_shift()
        elif msg_id == PLAN_SHIFTS:
            date = r.int() or int(time.time()) // 86400 * 86400
            body = b""
            for sh in st.shifts:
                name = sh["name"].encode("utf-8")
                start, finish = shift_times(sh, date)
                body += i(sh["id"]) + b(len(name)) + name + i(start) + i(finish) + f(sh["price"]) + b(0)
            self.send(PLAN_SHIFTS, i(date) + b(len(st.shifts)) + body)
        elif msg_id == BUY_SHIFT:
            shift_id = r.int()
            shift = next((x for x in st.shifts if x["id"] == shift_id), None)
            if shift is None:
                self.send(BUY_SHIFT_RESULT, b(9) + i(0))  # a refusal carries no shift
            elif st.balance < shift["price"]:
                self.send(BUY_SHIFT_RESULT, b(3) + i(0))
            else:
                st.accounts[0]["balance"] -= shift["price"]
                st.shift_id = shift_id
                self.send(BUY_SHIFT_RESULT, b(0) + i(shift_id))
                send_account_balances(self)
        elif msg_id == START_SHIFT:
            shift_id, car_id = r.int() or st.shift_id or st.shifts[0]["id"], r.int()
            if st.balance < 0:
                self.send(START_SHIFT_RESULT, i(11) + i(0) + i(0) + s("Недостаточно средств"))
                return
            st.on_shift, st.shift_id = True, shift_id
            self.send(START_SHIFT_RESULT, i(0) + i(shift_id) + i(0) + s(""))
            car = next((c for c in st.available_cars if c["id"] == car_id), None)
            if car is not None:  # the crew's car is the one it starts the shift with
                st.car = dict(st.car, id=car_id, name=car["mark"] + " " + car["model"], number=car["number"], color=car["color"])
                send_crew_info(self)
            self.send(IS_ON_SHIFT, b(1))
            self.send_current_shift()
            self.offer_order()
        elif msg_id == OFF_LINE:
            st.on_shift = False
            self.send(IS_ON_SHIFT, b(0))
        elif msg_id == PARKING_ORDERS:
            parking_id = r.int()
            # -1 free orders, -5 the general list; -2 free pre-orders hold none of the free orders; -3 my pre-orders
            # and -4 my queue hold the driver's orders of GET_PRE_ORDER and GET_ORDER_IN_QUEUE
            mine = {-3: "pre", -4: "queue"}.get(parking_id)
            free = [o for o in st.orders.values()
                    if o["state"] == "free" and (parking_id in (0, -1, -5) or o["parkingId"] == parking_id)
                    or mine and o["state"] == mine and o["driver"] == st.driver["id"]]
            self.send(LAST_PARKING_ID, i(parking_id))
            self.send(PARKING_ORDERS, i(len(free)) + b"".join(order_bytes(o) for o in free))
            if free:
                send_order_locks(self, free)
                self.send_orders_info(free, 0)
        elif msg_id in (ACCEPT_ORDER, CONFIRM_INCOMING_ORDER):
            order = st.orders.get(r.int())
            if order is None:
                self.send(ACCEPT_ORDER_RESULT, b(ACCEPT_CANCELED))
            elif order["state"] != "free":
                self.send(ACCEPT_ORDER_RESULT, b(ACCEPT_TAKEN))
            elif any(o["driver"] == st.driver["id"] and o["state"] == "taken" for o in st.orders.values()):
                self.send(ACCEPT_ORDER_RESULT, b(ACCEPT_NOT_FREE))
            else:
                order["state"], order["driver"], order["status"] = "taken", st.driver["id"], ST_ACCEPTED
                order["driverAt"] = int(time.time()) + r.int() * 60  # the minutes the driver needs to the client
                self.send(ACCEPT_ORDER_RESULT, b(ACCEPT_OK))
                self.send(INCOMING_ORDER, order_bytes(order))
                send_order_parts(self, order)
                send_order_route(self, order)
                send_order_attributes(self, order)
                self.send(CURRENT_ORDER_STATUS, i(order["id"]) + b(ST_ACCEPTED))
                send_lease_contract_flag(self, order)
        elif msg_id in (MOVING_TO_SOURCE, AT_PLACE, INSIDE, CLIENT_ABSENT):
            order = self.my_order(r.int())
            if order is not None:
                order["status"] = {MOVING_TO_SOURCE: ST_MOVE, AT_PLACE: ST_AT_PLACE,
                                   INSIDE: ST_INSIDE, CLIENT_ABSENT: ST_NOT_OUT}[msg_id]
                self.send(CURRENT_ORDER_STATUS, i(order["id"]) + b(order["status"]))
                if msg_id == CLIENT_ABSENT:
                    self.send(CLIENT_ABSENT)  # the client-not-out request's answer, no body
        elif msg_id in (TERMINATE_ORDER, TERMINATE_BORDER):
            order_id, success, total, message_id = r.int(), r.flag(), r.float(), r.int()
            # the device keeps the finished order until the server confirms it
            self.send(REMOVE_CACHE_MESSAGE, i(message_id))
            order = self.my_order(order_id)
            if order is not None and order["state"] == "taken":
                order["state"], order["status"] = "done", ST_FINISHED
                if success:
                    st.accounts[0]["balance"] -= round(total * st.commission, 2)  # the service's commission (data.json's "commission")
                self.send(CURRENT_ORDER_STATUS, i(order["id"]) + b(ST_FINISHED))
                self.send(REMOVE_CURRENT_ORDER, b(FIN_TERMINATED))
                send_order_closed(self)
                send_account_balances(self)
                self.offer_order()
        elif msg_id == FIND_NEAREST_ADDRESS:
            req_id, lat, lon = r.int(), r.double(), r.double()
            near = min(st.addresses, key=lambda a: distance_km(lat, lon, a["lat"], a["lon"]), default=None)
            if near is None:
                self.send(FIND_NEAREST_ADDRESS, i(req_id) + b(0) + s("") + d(lat) + d(lon))
            else:
                self.send(FIND_NEAREST_ADDRESS, i(req_id) + b(1) + s(near["name"]) + d(near["lat"]) + d(near["lon"]))
        elif msg_id == CALC_FULL_ROUTE:
            req_id = r.int()
            lats = [r.double() for _ in range(r.int())]
            lons = [r.double() for _ in range(r.int())]
            points = list(zip(lats, lons))
            km = sum(distance_km(*points[k], *points[k + 1]) for k in range(len(points) - 1))
            minutes = int(round(km / 30 * 60))  # 30 km/h in town
            body = i(req_id) + b(len(points) > 1) + i(minutes) + f(km) + f(km) + f(0) + i(len(points))
            self.send(CALC_FULL_ROUTE, body + b"".join(d(lat) + d(lon) for lat, lon in points))
        elif msg_id == CANCEL_ORDER:
            r.flag()
            order = self.my_order(r.int())
            if order is not None:
                order["state"], order["driver"], order["status"] = "free", None, 0
                self.send(REMOVE_CURRENT_ORDER, b(FIN_CANCELED_BY_DRIVER))
                send_order_closed(self)
                send_parking_states(self)
        elif msg_id == ORDERS_HISTORY:
            day = r.int()
            self.send_history([h for h in st.history if h["date"] // 86400 == day // 86400])
        elif msg_id == ORDER_REQ:
            order_id = r.int()
            self.send_history([h for h in st.history if h["id"] == order_id])
        elif msg_id == ORDER_FACT_TRACK:
            item = next((h for h in st.history if h["id"] == r.int()), None)
            if item is not None:
                plan, fact = item.get("plan", []), item.get("fact", [])
                self.send(ORDER_FACT_TRACK, i(item["id"]) + i(len(plan)) + b"".join(f(a) + f(o) for a, o in plan)
                          + i(len(fact)) + b"".join(f(a) + f(o) for a, o in fact))
        elif msg_id == NEWS_DETAIL:
            item = next((n for n in st.news if n["id"] == r.int()), None)
            if item is not None:
                self.send(NEWS_DETAIL, i(item["id"]) + i(0) + i(0) + i(item["date"]) + s(item["title"]) + s(item["text"]))
        elif msg_id == MESSAGE_STATE:
            news_id, state = r.int(), r.int()
            for n in st.news:
                if n["id"] == news_id:
                    n["read"] = state > 0
        elif msg_id == POLL_TYPES:
            self.send_poll_types()
        elif msg_id == POLL_ANSWER:
            st.poll_answers.append((r.int(), r.int(), r.str()))
            self.send(ACTIVE_POLLS, i(0))
        elif msg_id == CHAT_SEND:
            uuid, receiver, sender, _, order_id, text = r.str(), r.int(), r.str(), r.str(), r.int(), r.str()
            remote_id = len(st.chat) + 1
            st.chat.append({"id": remote_id, "from": sender, "to": receiver, "order": order_id, "text": text})
            self.send(CHAT_DELIVERED, s(uuid) + struct.pack(">q", remote_id))
            # the operator answers, so the message comes back to the driver
            reply_id = len(st.chat) + 1
            reply = "Получено: " + text
            st.chat.append({"id": reply_id, "from": "Оператор", "to": sender, "order": order_id, "text": reply})
            self.send(CHAT_MESSAGE, struct.pack(">q", reply_id) + b(0) + s("Оператор") + i(order_id)
                      + struct.pack(">q", 0) + s(reply) + i(int(time.time())))
        elif msg_id == CURRENT_CREW_STATE:
            st.crew_state = r.int()
            self.send(CURRENT_CREW_STATE, i(st.crew_state))
        elif msg_id == LOG_EXCEPTION:
            st.logs.append(r.str())
        elif msg_id == EXIT_ACCOUNT:
            st.on_shift = False
            self.send(EXIT_ACCOUNT)
        elif msg_id == ORDER_STAT:
            first, last = r.int(), r.int()
            done = [o for o in st.orders.values() if o["state"] == "done"]
            day = i(len(done)) + f(sum(o["cost"] for o in done)) + f(0) + f(round(sum(o["cost"] for o in done) * st.commission, 2)) \
                + f(0) + i(0) + i(0) + f(0) + f(0)
            self.send(ORDER_STAT, i(first) + i(last) + i(1) + day)
        elif msg_id == CHAT_MESSAGE_DELIVERED:
            remote_id = r.long()
            for m in st.chat:
                if m["id"] == remote_id:
                    m["delivered"] = True

    def send_orders_info(self, orders, state_code):
        """The orders' states (server codes: 0 new, 1 waiting, 2 accepted, 3 at place, 4 inside) and
        their last info (accepted flag, cost), after which the app publishes the list."""
        now = int(time.time())
        self.send(ORDER_STATES_INFO, struct.pack(">h", len(orders))
                  + b"".join(i(o["id"]) + i(state_code) + i(now) for o in orders))
        self.send(ORDER_LAST_INFO, struct.pack(">h", len(orders))
                  + b"".join(i(o["id"]) + b(o["state"] == "taken") + f(o["cost"]) + f(o["cost"]) for o in orders))

    def send_history(self, items):
        """Finished orders in the history's first format (one-byte string lengths; from protocol version 184 the
        newer one, int string lengths), then their states."""
        def s1(text):
            if self.state.extra_proto_version >= 184:
                return s(text)
            data = text.encode("utf-8")[:255]
            return b(0) if not data else struct.pack(">B", len(data)) + data
        body = b""
        for h in items:
            # as OrderHistoryNetworkImpl hands them to OrderHistoryItem: id, state, cost, source and destination
            # address, source and finish time (unix), customer, counter name, phone, counter tariff, tariff id,
            # client tariff flag (and a spare byte), order parameter, cost, border, prize, prior and personal
            # order flags, comments
            body += (i(h["id"]) + b(h["state"]) + s1(h["start"]) + s1(h["finish"]) + i(h["date"])
                     + i(h["date"] + h["duration"]) + s1(h["client"]) + s1("") + s1(h["phone"]) + s1("")
                     + i(-1) + b(0) + b(0) + s1("") + f(h["cost"]) + b(0) + b(0) + b(0) + b(0) + s1(""))
        self.send(ORDERS_HISTORY, i(1) + b(len(items)) + body)
        # states, then per order whether it has a chat with the client
        self.send(ORDERS_HISTORY_STATES, b(len(items)) + b"".join(i(h["id"]) + b(h["state"]) + b(1) for h in items)
                  + b"".join(i(h["id"]) + b(bool(h.get("chat"))) for h in items))

    def my_order(self, order_id):
        order = self.state.orders.get(order_id)
        return order if order is not None and order["driver"] == self.state.driver["id"] else None

    def send_driver(self):
        st, d = self.state, self.state.driver
        last, first, middle, phone = (x.encode("utf-8") for x in (d["lastName"], d["firstName"], d["middleName"], d["phone"]))
        self.send(DRIVER_INFO, struct.pack(">hh", len(last), len(first)) + last + first
                  + struct.pack(">h", len(middle)) + middle + struct.pack(">h", len(phone)) + phone
                  + i(d["ordersCount"]) + f(st.balance))
        self.send(DRIVER_RATING, f(d["rating"]))
        self.send(CAR_ID, i(st.car["id"]))
        send_crew_info(self)
        self.send(CHAT_SETTINGS, b(1) + b(1) + b(1))
        self.send(SERVER_TIME, i(int(time.time())))
        self.send(PARKING_SETTINGS, b(1))
        self.send(LOCALE_SETTINGS, b(0) + s("₽"))
        self.send(ORDER_NOTIFICATION_SETTINGS, b(1) + b(1) + b(1) + i(10) + b(1))
        self.send(ORDER_STAT_SETTINGS, b(1) + b(1))
        self.send(CURRENT_CREW_STATE, i(st.crew_state))
        send_photo_inspection(self)
        send_profile_photos(self)
        today = int(time.time()) // 86400
        self.send(WORK_CALENDAR, i(2) + i(1) + i(today) + i(1) + i(2) + i(today + 1) + i(2))
        self.send_parkings()
        self.send(MAIN_ACCOUNT_BALANCE, f(st.balance))
        self.send(SHIFT_SETTINGS, b(1) + b(1))
        self.send(USE_SHIFT, b(1) + b(1))
        self.send(IS_ON_SHIFT, b(st.on_shift))
        if st.on_shift:
            self.send_current_shift()
        news = b"".join(i(n["id"]) + i(0) + s(n["title"]) for n in st.news)
        self.send(NEWS, i(1) + b(1) + i(len(st.news)) + news + b"".join(b(n.get("read", False)) for n in st.news))
        self.send_poll_types()
        polls = [p for p in st.polls if p["id"] not in [a[0] for a in st.poll_answers]]
        self.send(ACTIVE_POLLS, i(len(polls)) + b"".join(i(p["id"]) + i(p["id"]) for p in polls))

    def send_parkings(self):
        st = self.state
        body = b""
        for pk in st.parkings:
            free = [o for o in st.orders.values() if o["state"] == "free" and o["parkingId"] == pk["id"]]
            body += i(pk["id"]) + s(pk["name"]) + i(len(free)) + b"".join(struct.pack(">q", o["id"]) + b(1) for o in free)
        self.send(PARKINGS, i(len(st.parkings)) + body)

    def send_current_shift(self):
        st = self.state
        shift = next((x for x in st.shifts if x["id"] == st.shift_id), st.shifts[0])
        start, finish = shift_times(shift)
        self.send(CURRENT_SHIFT, s(shift["name"]) + i(start) + i(finish) + f(shift["price"]) + b(0) + b(0) + i(0))

    def send_poll_types(self):
        body = b""
        for p in self.state.polls:
            body += i(p["id"]) + s(p["title"]) + s(p["description"]) + i(len(p["variants"]))
            body += b"".join(i(v["code"]) + s(v["text"]) + b(v["comment"]) for v in p["variants"])
        self.send(POLL_TYPES, i(1) + b(1) + i(len(self.state.polls)) + body)

    def offer_order(self):
        """Offers the first free order to a driver on shift."""
        st = self.state
        if not st.on_shift:
            return
        order = next((o for o in st.orders.values() if o["state"] == "free"), None)
        if order is not None:
            self.send(INCOMING_ORDER, order_bytes(order))
            send_order_parts(self, order)
            send_order_route(self, order)
            send_order_attributes(self, order)
            # its state and last info, after which the app publishes it as the driver's order
            self.send_orders_info([order], 0)
            send_lease_contract_flag(self, order)


class Server(socketserver.ThreadingTCPServer):
    daemon_threads = True
    allow_reuse_address = True


# Photo inspection (ids as in Network.kt): the car's camera angles (data.json's "cameraAngles"), a plan inspection
# owed until its photos arrive, and each uploaded part logged and answered with its guid, number and a success flag.
PHOTO_INSPECTION_SETTINGS, CAMERA_ANGLES, PHOTO_INSPECTIONS = 241, 242, 243
PROFILE_PHOTO_SETTINGS, PHOTO_INSPECTION_PART = 244, 245


def gps_fix(st, r):
    """A fix of the driver: kept, and logged with its satellites and the driver's order stage."""
    lat, lon = r.float(), r.float()
    r.int(), r.float(), r.float(), r.flag()  # time, speed, bearing, provider
    status = r.int()
    r.double(), r.float()  # altitude, accuracy
    satellites = r.int()
    st.positions.append((lat, lon))
    print("gps %.4f %.4f satellites %d order stage %d" % (lat, lon, satellites, status), flush=True)


def send_photo_inspection(session):
    st = session.state
    owed = len(getattr(st, "photos", {})) < len(st.camera_angles)
    # on, not by command, max photo size, plan used, plan needed, no next date, plan state (0 idle while owed,
    # 1 verification once every angle came: the menu says passed), no express, idle
    session.send(PHOTO_INSPECTION_SETTINGS, b(1) + b(0) + f(1024) + b(1) + b(owed) + i(0) + b(not owed) + b(0) + b(0))
    # a plan inspection (type 0) blocking work (action 2) while photos are owed (result 1)
    session.send(PHOTO_INSPECTIONS, i(1) + i(0) + i(2) + i(1 if owed else 0))
    session.send(PROFILE_PHOTO_SETTINGS, b(1) + b(1) + b(1) + b(1) + f(1024))


def photo_inspection(session, msg_id, r):
    st = session.state
    if msg_id == CAMERA_ANGLES:
        session.send(CAMERA_ANGLES, i(len(st.camera_angles)) + b"".join(
            i(a["id"]) + s(a["name"]) + i(a["kind"]) + i(0) for a in st.camera_angles))
        return True
    if msg_id == PHOTO_INSPECTION_PART:
        guid, angle, _, part, total, photo_type = r.str(), r.int(), r.take(">b"), r.int(), r.int(), r.int()
        if not hasattr(st, "photos"):
            st.photos = {}
        print("photo inspection %s angle %d part %d of %d" % (guid, angle, part, total), flush=True)
        session.send(PHOTO_INSPECTION_PART, s(guid) + i(part) + b(1))
        # photo type 0: an inspection's angle (1 and 2 are the driver's and the car's profile photos)
        if part == total and photo_type == 0:
            st.photos[angle] = total
            send_photo_inspection(session)
        return True
    return False


# Waybills (ids as in Network.kt): the car's open waybills of data.json's "waybillsForShift" are offered for a
# shift; a shift started with one makes it the current one, its QR code ("qr": a GIF as Base64 text, its hash the
# MD5 of that text) following a second later, which the app may ask for again.
WAYBILLS_FOR_START_SHIFT, CURRENT_WAYBILL, CURRENT_WAYBILL_QR_CODE = 247, 248, 249


def qr_hash(w):
    return hashlib.md5(w["qr"].encode("utf-8")).hexdigest().upper()


def waybill(session, msg_id, r):
    st = session.state
    if msg_id == WAYBILLS_FOR_START_SHIFT:
        now = int(time.time())
        mark, _, model = st.car["name"].partition(" ")
        session.send(WAYBILLS_FOR_START_SHIFT, i(now) + i(len(st.waybills_for_shift)) + b"".join(
            i(w["id"]) + s(w["number"]) + i(now - now % 86400) + i(now - now % 86400 + 86399) + b(0)
            + i(st.car["id"]) + s(mark) + s(model) + s(st.car["color"]) + s(st.car["number"])
            + b(w["medical"]) + s("") + b(w["tech"]) + s("") for w in st.waybills_for_shift))
        return True
    current = next((w for w in st.waybills_for_shift if w["id"] == getattr(st, "waybill_id", 0)), None)
    if msg_id == CURRENT_WAYBILL_QR_CODE:
        if current is not None:
            session.send(CURRENT_WAYBILL_QR_CODE, s(qr_hash(current)) + s(current["qr"]))
        return True
    if msg_id == START_SHIFT:
        # peeks at the shift's waybill id; the shift itself is answered by dispatch
        _, _, st.waybill_id = struct.unpack_from(">iii", r.data, r.pos)
        current = next((w for w in st.waybills_for_shift if w["id"] == st.waybill_id), None)
        if current is not None:
            session.send(CURRENT_WAYBILL, b(1) + i(current["id"]) + i(1) + b(0) + b(current["medical"])
                         + b(current["tech"]) + s(qr_hash(current)))
            # its QR code a moment later, once the app keeps the waybill
            threading.Timer(1.0, session.send, (CURRENT_WAYBILL_QR_CODE, s(qr_hash(current)) + s(current["qr"]))).start()
    return False


# Orders (ids as in Network.kt): the crew group's order rules (JSON named as the app's
# OrderSettingsResponse) and the taximeter's sum parameters (the taximeter calculates the sum, button active);
# the app stores the current order only once both have come.
ORDER_SETTINGS, CALC_SUM_PARAMS = 218, 83


def send_order_settings(session):
    # data.json's "orderSettings": among them the street trips (m_bUseTabletBorders), refusing a taken order
    # (abRefuseAfterAccept) and the meeting sign's attribute (iMeetingAttributeId)
    session.send(ORDER_SETTINGS, s(json.dumps(session.state.order_settings)))
    session.send(CALC_SUM_PARAMS, b(1) + b(1))


# The crew group's blocks (ids as in Network.kt), after a login: CREW_GROUP_BLOCK_SETTINGS (206: flag block work while
# GPS is off, flag block work while power saving is on; data.json's "crewBlock"), which the gate screens read, and flag
# a shift starts with a waybill (data.json's "useWaybillForStartShift"); SHIFT_CHANGE_BLOCK (54: flag, the driver's
# "shiftChangeBlock": the shift change section, the menu's "Смены", is on), sent again after an unblock, which clears it.
CREW_GROUP_BLOCK_SETTINGS, SHIFT_CHANGE_BLOCK = 206, 54


def send_crew_block_settings(session):
    block = session.state.crew_block
    session.send(CREW_GROUP_BLOCK_SETTINGS, b(block.get("gpsOff", False)) + b(block.get("energySavingOn", False))
                 + b(session.state.use_waybill))
    send_shift_change_block(session)


def send_shift_change_block(session):
    session.send(SHIFT_CHANGE_BLOCK, b(session.state.driver.get("shiftChangeBlock", False)))


# Refusal reasons (ids as in Network.kt): after a login REFUSE_REASONS (126) tells their version with flag 0; asked
# (126, no body) it is answered with the version, flag 1, count, per reason id, name, needs-a-comment flag
# (RefuseReasonNetworkImpl.receiveRefuseReasons; data.json's "refuseReasons").
REFUSE_REASONS = 126


def send_refuse_reasons(session):
    session.send(REFUSE_REASONS, i(session.state.refuse_reasons["version"]) + b(0))


def refuse_reasons(session, msg_id, r):
    if msg_id != REFUSE_REASONS:
        return False
    reasons = session.state.refuse_reasons
    session.send(REFUSE_REASONS, i(reasons["version"]) + b(1) + i(len(reasons["reasons"])) + b"".join(
        i(x["id"]) + s(x["name"]) + b(x.get("comment", False)) for x in reasons["reasons"]))
    return True


# The current order is closed (finished or refused by the driver): ORDER_CANCEL_STATE (no body) makes
# the app drop its current order and, after a refusal, the pending refuse.
ORDER_CANCEL_STATE = 86


def send_order_closed(session):
    session.send(ORDER_CANCEL_STATE)


# Accounts (ids as in Network.kt), from data.json's "accounts" (the first is the main one, id 0 on the wire),
# "accountSettings" and "operations". After a login: MARKET_CREW_ID (43: the crew's id at the pay gate),
# ACCOUNTS_BALANCE (41: main balance, count, per account id and sum), WITHDRAWAL_SETTINGS (44: available flag,
# least sum, limit, message), REPLENISH_SETTINGS (46: enabled flag, least sum, text), LIFE_PAY_SETTINGS (47: flag),
# TERMINAL_ACCOUNTS (48: count, per bank name and account), ACCOUNT_OPERATIONS_SETTINGS (49: active flag, days
# back, 0 = all) and VIRTUAL_ACCOUNT_SETTINGS (51: flag). ACCOUNTS (42) is answered with error code 0, on-line
# flag, count, per account id and name (the other accounts); ACCOUNT_OPERATIONS (50: account id, day's last
# second or 0 = today, order id) with error code 0, count, per operation id, unix time, kind (0 in, 1 out), text,
# comment, sum, coefficient, order id, cash flag, payment id, rrn. WITHDRAWAL_SUM (45: card id, sum) takes the sum
# off the main balance (answered with the unix time and the sum) and PAYMENT_INFO (53) of kind 1 (a top-up) adds
# its amount; each is booked as an operation and followed by the balances.
ACCOUNTS_BALANCE, ACCOUNTS, MARKET_CREW_ID, WITHDRAWAL_SETTINGS, WITHDRAWAL_SUM = 41, 42, 43, 44, 45
REPLENISH_SETTINGS, LIFE_PAY_SETTINGS, TERMINAL_ACCOUNTS, ACCOUNT_OPERATIONS_SETTINGS = 46, 47, 48, 49
ACCOUNT_OPERATIONS, VIRTUAL_ACCOUNT_SETTINGS, PAYMENT_INFO = 50, 51, 53


def wire_account_id(st, account_id):
    return 0 if account_id == st.accounts[0]["id"] else account_id


def send_account_balances(session):
    st = session.state
    session.send(ACCOUNTS_BALANCE, f(st.balance) + i(len(st.accounts))
                 + b"".join(i(wire_account_id(st, a["id"])) + f(a["balance"]) for a in st.accounts))
    session.send(MAIN_ACCOUNT_BALANCE, f(st.balance))


def send_account_settings(session):
    st = session.state
    a = st.account_settings
    if not a:
        return
    w, rep = a.get("withdrawal", {}), a.get("replenish", {})
    session.send(MARKET_CREW_ID, s(a.get("marketCrewId", str(st.driver["id"]))))
    send_account_balances(session)
    session.send(WITHDRAWAL_SETTINGS, b(w.get("available", False)) + f(w.get("minSum", 0)) + f(w.get("limitSum", 0))
                 + s(w.get("message", "")))
    session.send(REPLENISH_SETTINGS, b(rep.get("enabled", False)) + f(rep.get("minSum", 0)) + s(rep.get("text", "")))
    session.send(LIFE_PAY_SETTINGS, b(a.get("lifePay", False)))
    terminals = a.get("terminalAccounts", [])
    session.send(TERMINAL_ACCOUNTS, i(len(terminals)) + b"".join(s(t["bank"]) + s(t["account"]) for t in terminals))
    session.send(ACCOUNT_OPERATIONS_SETTINGS, b("operationsDays" in a) + i(a.get("operationsDays", 0)))
    session.send(VIRTUAL_ACCOUNT_SETTINGS, b(a.get("virtualAccount", False)))


def local_day(unix_time):
    return int(time.mktime(time.localtime(unix_time)[:3] + (0, 0, 0, 0, 0, -1)))


def operation_time(op):
    if "date" in op:
        return op["date"]
    hours, minutes = (int(x) for x in op.get("time", "12:00").split(":"))
    return local_day(time.time()) - op.get("daysAgo", 0) * 86400 + hours * 3600 + minutes * 60


def book_operation(st, kind, text, total):
    st.operations.append({"id": max([o["id"] for o in st.operations] + [0]) + 1, "account": st.accounts[0]["id"],
                          "date": int(time.time()), "kind": kind, "text": text, "sum": total})


def account_request(session, msg_id, r):
    st = session.state
    if msg_id == ACCOUNTS:
        others = st.accounts[1:]
        session.send(ACCOUNTS, i(0) + b(1) + i(len(others)) + b"".join(i(a["id"]) + s(a["name"]) for a in others))
    elif msg_id == ACCOUNT_OPERATIONS:
        account_id, day, order_id = r.int(), r.int(), r.int()
        account = st.accounts[0]["id"] if account_id == 0 else account_id
        day = local_day(day or time.time())
        ops = [o for o in st.operations if o.get("account", st.accounts[0]["id"]) == account
               and local_day(operation_time(o)) == day and (order_id <= 0 or o.get("orderId", 0) == order_id)]
        session.send(ACCOUNT_OPERATIONS, i(0) + i(len(ops)) + b"".join(
            i(o["id"]) + i(operation_time(o)) + i(o["kind"]) + s(o["text"]) + s(o.get("comment", "")) + f(o["sum"])
            + f(1) + i(o.get("orderId", 0)) + b(o.get("cash", False)) + i(0) + i(0) for o in ops))
    elif msg_id == WITHDRAWAL_SUM:
        _card_id, total = r.str(), r.float()
        w = st.account_settings.get("withdrawal", {})
        if w.get("available") and w.get("minSum", 0) <= total <= min(w.get("limitSum", 0), st.balance):
            st.accounts[0]["balance"] -= total
            book_operation(st, 1, w.get("operationText", "Вывод средств"), total)
            session.send(WITHDRAWAL_SUM, i(int(time.time())) + f(total))
        send_account_balances(session)
    elif msg_id == PAYMENT_INFO:
        _type, _order_id, kind, _pay_system, amount = r.int(), r.int(), r.int(), r.int(), r.float()
        _currency, _date, _payment, _approval, _pan, _card_type, description = \
            r.int(), r.int(), r.str(), r.str(), r.str(), r.int(), r.str()
        if kind == 1 and amount > 0:
            st.accounts[0]["balance"] += amount
            book_operation(st, 0, description or st.account_settings.get("replenish", {}).get("operationText", ""), amount)
            send_account_balances(session)
    else:
        return False
    return True


# The cashbox (ids as in Network.kt), from data.json's "cashbox": after a login CASHBOX_SETTINGS (178: manual
# control flag, block orders while closed flag) and CASHBOX_CURRENT_STATE (181: CashboxActualStatus ordinal,
# 1 opened, 2 closed). Each command (171 status, 172 open the shift, 173 close it, 174 put cash in, 175 take
# cash out: guid, sum) is answered under its id with the guid, a success flag, an error code ("" or e.g.
# SHIFT_CLOSED, NOT_ENOUGH_CASH), then for 171 the cash, a blocked flag and an opened flag; for 174 and 175 the
# cash left; for 173 a blocked reason ("") and the closing report. CASHBOX_COPY_OF_REPORT (176: guid) is
# answered with the guid, an error code and the last report.
CASHBOX_STATUS, CASHBOX_OPENING, CASHBOX_CLOSING, CASHBOX_REPLENISH, CASHBOX_WITHDRAW = 171, 172, 173, 174, 175
CASHBOX_COPY_OF_REPORT, CASHBOX_SETTINGS, CASHBOX_CURRENT_STATE = 176, 178, 181


def send_cashbox_state(session):
    session.send(CASHBOX_CURRENT_STATE, b(1 if session.state.cashbox["opened"] else 2))


def send_cashbox_settings(session):
    box = session.state.cashbox
    if box is None:
        return
    session.send(CASHBOX_SETTINGS, b(box.get("manualControl", False)) + b(box.get("blockOrdersIfClosed", False)))
    send_cashbox_state(session)


def cashbox_request(session, msg_id, r):
    box = session.state.cashbox
    if box is None or msg_id not in (CASHBOX_STATUS, CASHBOX_OPENING, CASHBOX_CLOSING, CASHBOX_REPLENISH,
                                     CASHBOX_WITHDRAW, CASHBOX_COPY_OF_REPORT):
        return False
    guid = r.str()
    if msg_id == CASHBOX_COPY_OF_REPORT:
        session.send(CASHBOX_COPY_OF_REPORT, s(guid) + s("") + s(box.get("report", "")))
        return True
    total = r.float()
    error = ""
    if msg_id in (CASHBOX_REPLENISH, CASHBOX_WITHDRAW, CASHBOX_CLOSING) and not box["opened"]:
        error = "SHIFT_CLOSED"
    elif msg_id == CASHBOX_WITHDRAW and total > box["cash"]:
        error = "NOT_ENOUGH_CASH"
    elif msg_id == CASHBOX_OPENING:
        box["opened"] = True
    elif msg_id == CASHBOX_CLOSING:
        box["opened"] = False
        box["report"] = "%s\n%.2f" % (box.get("reportTitle", ""), box["cash"])
    elif msg_id in (CASHBOX_REPLENISH, CASHBOX_WITHDRAW):
        box["cash"] += total if msg_id == CASHBOX_REPLENISH else -total
    head = s(guid) + b(not error) + s(error)
    if msg_id == CASHBOX_STATUS:
        session.send(msg_id, head + f(box["cash"]) + b(0) + b(box["opened"]))
    elif msg_id == CASHBOX_CLOSING:
        session.send(msg_id, head + s("") + s(box.get("report", "")))
    elif msg_id in (CASHBOX_REPLENISH, CASHBOX_WITHDRAW):
        session.send(msg_id, head + f(box["cash"]))
    else:
        session.send(msg_id, head)
    if msg_id in (CASHBOX_OPENING, CASHBOX_CLOSING) and not error:
        send_cashbox_state(session)
    return True

# A waybill's inspections (asked with its id and type: 0 medical, 1 technical): the waybill as in
# WAYBILLS_FOR_START_SHIFT, then [id, number, date, type, kind (0 pre-shift), passed flag, comment].
WAYBILL_INSPECTIONS = 250


def waybill_inspections(session, msg_id, r):
    if msg_id != WAYBILL_INSPECTIONS:
        return False
    st, now = session.state, int(time.time())
    waybill_id, itype = r.int(), r.take(">b")
    mark, _, model = st.car["name"].partition(" ")
    item = (i(waybill_id) + s("ПЛ-%d" % waybill_id) + i(now - now % 86400) + i(now - now % 86400 + 86399) + b(0)
            + i(st.car["id"]) + s(mark) + s(model) + s(st.car["color"]) + s(st.car["number"]) + b(1) + s("") + b(1) + s(""))
    inspections = [(waybill_id * 10 + itype, now - now % 86400 + 6 * 3600, itype)] \
        if any(w["id"] == waybill_id for w in st.waybills_for_shift) else []
    session.send(WAYBILL_INSPECTIONS, item + i(len(inspections)) + b"".join(
        i(n) + s(str(n)) + i(at) + b(t) + b(0) + b(1) + s("") for n, at, t in inspections))
    return True


# Server settings and tariffs (ids as in Network.kt). SERVER_SETTINGS: each entry of settings.json is
# a ServerSettings setter's name and its arguments as text. TARIFF_VERSIONS lists each tariff's id and
# version; the app asks for each new one with TARIFF (its id) and gets id, version, name and script.
# DRIVER_TARIFFS: the driver's own tariff, the shift tariff and the shifts' tariff scripts.
TARIFF_VERSIONS, TARIFF, SERVER_SETTINGS, DRIVER_TARIFFS = 123, 124, 225, 226
EXTRA_PROTO_VERSION = 196


def setting_text(value):
    return json.dumps(value) if isinstance(value, bool) else str(value)


def send_settings_and_tariffs(session):
    st = session.state
    body = b""
    for name, value in st.settings.items():
        values = value if isinstance(value, list) else [value]
        body += s(name) + i(len(values)) + b"".join(s(setting_text(v)) for v in values)
    session.send(SERVER_SETTINGS, i(len(st.settings)) + body)
    session.send(TARIFF_VERSIONS, i(len(st.tariffs)) + b"".join(i(t["id"]) + i(t["version"]) for t in st.tariffs))
    d = st.driver
    session.send(DRIVER_TARIFFS, i(d.get("tariffId", 0)) + i(d.get("tariffShiftId", 0)) + i(1) + i(len(st.tariff_shifts))
                 + b"".join(i(x["id"]) + s(x["name"]) + i(len(x["script"])) + x["script"] for x in st.tariff_shifts))


def tariff_request(session, msg_id, r):
    if msg_id != TARIFF:
        return False
    tariff_id = r.int()
    tariff = next((t for t in session.state.tariffs if t["id"] == tariff_id), None)
    if tariff is not None:
        session.send(TARIFF, i(tariff["id"]) + i(tariff["version"]) + s(tariff["name"])
                     + i(len(tariff["script"])) + tariff["script"])
    return True


# An order's documents (ids as in Network.kt), for any order id asked: the lease contract (LEASE_CONTRACT: a
# PDF as Base64 text) and the meeting sign's picture (MEETING_LOGO: picture id, PNG bytes); placeholders.
LEASE_CONTRACT, MEETING_LOGO = 215, 251
LEASE_CONTRACT_PDF = b"%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"
MEETING_LOGO_PNG = base64.b64decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")


def order_documents(session, msg_id, r):
    if msg_id == LEASE_CONTRACT:
        session.send(LEASE_CONTRACT, s(base64.b64encode(LEASE_CONTRACT_PDF).decode("ascii")))
        return True
    if msg_id == MEETING_LOGO:
        session.send(MEETING_LOGO, i(r.int()) + i(len(MEETING_LOGO_PNG)) + MEETING_LOGO_PNG)
        return True
    return False


# The orders history's switch (ids as in Network.kt): after a login ORDER_HISTORY_ENABLED (136: enabled flag byte,
# the days the history reaches back, 0 = no limit), from data.json's "historySettings"; the menu's item shows with it.
ORDER_HISTORY_ENABLED = 136


def send_history_settings(session):
    hs = session.state.history_settings
    session.send(ORDER_HISTORY_ENABLED, b(hs["enabled"]) + i(hs["days"]))


# The rating of a past order's client (`history_rating`): RATE_ORDER (169: order id, stars byte, comment) for an order of
# data.json's "history" or "orders" (the bill's rating of the order just driven) needs no answer; the stand-in prints
# "client rating: order ID, N stars, 'COMMENT'" (another order's rating is left to the handlers after it).
RATE_ORDER = 169


def history_rating(session, msg_id, r):
    if msg_id != RATE_ORDER:
        return False
    start = r.pos
    order_id, stars, comment = r.int(), r.take(">b"), r.str()
    if not any(h["id"] == order_id for h in session.state.history) and order_id not in session.state.orders:
        r.pos = start
        return False
    print("client rating: order %d, %d stars, '%s'" % (order_id, stars, comment), flush=True)
    return True


CHAT_CLIENT_HISTORY = 195


def history_chat(session, msg_id, r):
    """The client chat of a past order (CHAT_CLIENT_HISTORY: order id), from the history item's "chat":
    client name, client id (long), order id, count, per message id (long), text, unix time, incoming flag."""
    if msg_id != CHAT_CLIENT_HISTORY:
        return False
    order_id = r.int()
    item = next((h for h in session.state.history if h["id"] == order_id), None)
    if item is not None:
        chat = item.get("chat", [])
        session.send(CHAT_CLIENT_HISTORY, s(item["client"]) + struct.pack(">q", item.get("clientId", 0)) + i(order_id) + i(len(chat))
                     + b"".join(struct.pack(">q", k + 1) + s(text) + i(date) + b(incoming)
                                for k, (text, date, incoming) in enumerate(chat)))
    return True


# Past waybills (ids as in Network.kt), from data.json's "waybills": WAYBILL_HISTORY (from, to: unix
# seconds) is answered with `from` and the waybills starting in the period, laid out as in
# WAYBILLS_FOR_START_SHIFT; WAYBILL_DETAIL (waybill id) with id, version, a success flag and the PDF as
# Base64 text (a placeholder naming the waybill; failure for a waybill without "pdf").
WAYBILL_HISTORY, WAYBILL_DETAIL = 252, 253


def waybill_history(session, msg_id, r):
    st = session.state
    if msg_id == WAYBILL_HISTORY:
        start, finish = r.int(), r.int()
        mark, _, model = st.car["name"].partition(" ")
        found = [w for w in st.waybills if start <= w["start"] <= finish]
        session.send(WAYBILL_HISTORY, i(start) + i(len(found)) + b"".join(
            i(w["id"]) + s(w["number"]) + i(w["start"]) + i(w["finish"]) + b(w["state"]) + i(st.car["id"]) + s(mark)
            + s(model) + s(st.car["color"]) + s(st.car["number"]) + b(w["medical"]) + s("") + b(w["tech"]) + s("") for w in found))
        return True
    if msg_id == WAYBILL_DETAIL:
        waybill_id = r.int()
        w = next((w for w in st.waybills if w["id"] == waybill_id and w.get("pdf")), None)
        pdf = ("%%PDF-1.4\n%% %s\n%%%%EOF\n" % w["number"]).encode("utf-8") if w else b""
        session.send(WAYBILL_DETAIL, i(waybill_id) + i(1) + b(w is not None) + s(base64.b64encode(pdf).decode("ascii")))
        return True
    return False


def registration_messages(session, msg_id, r):
    return (photo_inspection(session, msg_id, r) or waybill(session, msg_id, r) or waybill_inspections(session, msg_id, r)
            or waybill_history(session, msg_id, r) or profile_photo(session, msg_id, r))


# The driver's and car's profile photos (ids as in Network.kt; type 1 = driver, 2 = car, as the app's
# toProfilePhotoType reads it): PHOTO_INFO (type, the photo's hash, verified flag) after a login; each
# PHOTO_PART request (type, hash, part number, part size; -1 = all received) is answered with the part.
PHOTO_INFO, PHOTO_PART = 55, 56


def profile_photo_bytes(session, photo_type):
    owner = session.state.driver if photo_type == 1 else session.state.car
    name = owner.get("photo")
    if not name:
        return b""
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), name), "rb") as fh:
        return fh.read()


def send_profile_photos(session):
    for photo_type in (1, 2):
        data = profile_photo_bytes(session, photo_type)
        if data:
            session.send(PHOTO_INFO, b(photo_type) + s(hashlib.md5(data).hexdigest()) + b(1))


def profile_photo(session, msg_id, r):
    if msg_id != PHOTO_PART:
        return False
    photo_type, photo_hash, number, size = r.take(">b"), r.str(), r.int(), r.int()
    data = profile_photo_bytes(session, photo_type)
    if number < 1 or not data:
        return True
    count = (len(data) + size - 1) // size
    found = hashlib.md5(data).hexdigest() == photo_hash and number <= count
    part = data[(number - 1) * size:number * size] if found else b""
    # result 0 = success, 4 = photo not found
    session.send(PHOTO_PART, b(photo_type) + s(photo_hash) + i(number) + i(count) + i(len(part)) + part + b(0 if found else 4))
    return True


# A login or password recovery with a code (ids as in Network.kt), before a login: no SMS goes out,
# the code is the driver's "confirmCode" in the data file.
START_AUTH_SMS, FINISH_AUTH_SMS = 5, 6


def auth_by_code(session, msg_id, r):
    d = session.state.driver
    if msg_id == START_AUTH_SMS:
        phone, recovery = r.str(), r.flag()
        # 0 = the code is sent, 3 = phone not found; then the minutes until a new code may be asked for
        session.send(START_AUTH_SMS, b(0 if phone == d["phone"] else 3) + i(1))
    elif msg_id == FINISH_AUTH_SMS:
        phone, recovery, code = r.str(), r.flag(), r.str()
        # 0 = right code, then the driver id and password; 3 = phone not found, 5 = wrong code
        result = 3 if phone != d["phone"] else 0 if code == d.get("confirmCode") else 5
        session.send(FINISH_AUTH_SMS, b(result) + i(d["id"] if result == 0 else 0)
                     + s(d["password"] if result == 0 else "") + s(""))
    return msg_id in (START_AUTH_SMS, FINISH_AUTH_SMS)


# Order lists (ids as in Network.kt): SUBSCRIBE_ORDERS (166: parking id, -1 free orders) is answered
# with the list as PARKING_ORDERS answers it; UNSUBSCRIBE_ORDERS (167) needs no answer.
SUBSCRIBE_ORDERS, UNSUBSCRIBE_ORDERS = 166, 167


def order_subscription(session, msg_id, r):
    if msg_id == SUBSCRIBE_ORDERS:
        session.dispatch(PARKING_ORDERS, r)
    return msg_id in (SUBSCRIBE_ORDERS, UNSUBSCRIBE_ORDERS)


# New free orders (ids as in Network.kt): PARKING_STATES (260) tells the free orders (list -1) when an
# order becomes free again (given back by its driver): count of lists, per list id, group id, order count, per order id and a
# can-take flag. REQUEST_ORDER_BY_ID (168: count, ids) is answered as PARKING_ORDERS answers the list -5.
PARKING_STATES, REQUEST_ORDER_BY_ID = 260, 168


def send_parking_states(session):
    free = [o for o in session.state.orders.values() if o["state"] == "free"]
    session.send(PARKING_STATES, i(1) + i(-1) + i(0) + i(len(free)) + b"".join(i(o["id"]) + b(1) for o in free))


def free_orders(session, msg_id, r):
    if msg_id != REQUEST_ORDER_BY_ID:
        return False
    ids = [r.int() for _ in range(r.int())]
    found = [o for o in session.state.orders.values() if o["state"] == "free" and o["id"] in ids]
    session.send(LAST_PARKING_ID, i(-5))
    session.send(PARKING_ORDERS, i(len(found)) + b"".join(order_bytes(o) for o in found))
    if found:
        send_order_locks(session, found)
        session.send_orders_info(found, 0)
    return True


# The auction (ids as in Network.kt): an order of the data file marked "auction" stays out of the free lists and
# is offered a moment after the driver's shift started with AUCTION_ORDER_INFO (141: order id, client's cost, the
# client's and the driver's offer times, their answer deadlines (unix seconds), driver-bid flag, time ASAP, the
# driver's cost, AuctionOrderStatus ordinal byte) and AUCTION_ORDER (140: the order as INCOMING_ORDER lays it out).
# A bid (AUCTION_ORDER_CONFIRM 142: order id, cost) is answered with AUCTION_ORDER_CONFIRM (order id, result 0 = taken
# in, 1 = no such order) and the info with the bid; a second later the client answers: a bid up to the order's
# "clientMax" (else its cost) he takes (DRIVER_ASSIGNED, and the order is given as ACCEPT_ORDER gives it), a higher
# one he declines (CLIENT_DECLINE_OFFER). REFUSE_AUCTION_ORDER (143: order id) needs no answer.
AUCTION_ORDER, AUCTION_ORDER_INFO, AUCTION_ORDER_CONFIRM, REFUSE_AUCTION_ORDER = 140, 141, 142, 143
AUCTION_NEW, AUCTION_DRIVER_ASSIGNED, AUCTION_CLIENT_DECLINE = 0, 1, 8


def auction_info(o, bid, status):
    now = int(time.time())
    return (i(o["id"]) + f(o["cost"]) + i(now) + i(now) + i(now + 30) + i(now + 30) + b(bid is not None) + i(0)
            + f(bid or 0) + b(status))


def offer_auction(session):
    st = session.state
    with st.lock:
        for o in [o for o in st.orders.values() if o["state"] == "auction"] if st.on_shift else []:
            session.send(AUCTION_ORDER_INFO, auction_info(o, None, AUCTION_NEW))
            session.send(AUCTION_ORDER, order_bytes(o))


def client_answer(session, o, bid):
    st = session.state
    with st.lock:
        if bid > o.get("clientMax", o["cost"]):
            session.send(AUCTION_ORDER_INFO, auction_info(o, bid, AUCTION_CLIENT_DECLINE))
            return
        o.update(state="taken", driver=st.driver["id"], status=ST_ACCEPTED, cost=bid, driverAt=int(time.time()) + 600)
        session.send(AUCTION_ORDER_INFO, auction_info(o, bid, AUCTION_DRIVER_ASSIGNED))
        session.send(INCOMING_ORDER, order_bytes(o))
        session.send(CURRENT_ORDER_STATUS, i(o["id"]) + b(ST_ACCEPTED))


# A combined order (an order of the data file with "parts": id, start, finish): ORDER_PARTS (261) follows the
# order when it is offered and each state of a part that the driver sends (PART_COMBINED_STATE 164: part id,
# state 0 at place, 1 client not out, 2 client inside, 3 finished). Layout: short order count, per order id, mask,
# part count, per part id, version, call and SMS status, start time, state (0 new, 2 accepted: once the order is
# taken, 3 at place, 4 client inside, -1 finished), then the texts skipped, phone, confirmation code, operator login and name, comment,
# display address, start, finish, and no stops or points.
ORDER_PARTS, PART_COMBINED_STATE = 261, 164
PART_STATES = {0: 3, 1: 3, 2: 4, 3: -1}


def send_order_parts(session, o):
    parts = o.get("parts")
    if not parts:
        return
    body = struct.pack(">h", 1) + i(o["id"]) + i(0) + i(len(parts))
    for p in parts:
        body += (i(p["id"]) + i(1) + i(0) + i(0) + i(int(time.time())) + i(p.get("state", 2 if o["state"] == "taken" else 0)) + s("") + s(p.get("phone", ""))
                 + s("") + s("") + s("") + s("") + s(p["start"]) + s(p["start"]) + s(p["finish"]) + i(0) + i(0))
    session.send(ORDER_PARTS, body)


# An order's route (ORDER_ROUTE 262, as OrderNetworkImpl.receiveOrderInfo13 reads it): short count, per order id,
# state (0 new, 2 taken), client name, comment, phone, port, short and full start address, int 0 point ids, the stop
# names (count, strings), the points' coordinates (count, per point latitude and longitude floats) of data.json's "route".
ORDER_ROUTE = 262


def send_order_route(session, o):
    route = o.get("route")
    if not route:
        return
    stops = o.get("stops", [])
    body = (struct.pack(">h", 1) + i(o["id"]) + i(2 if o["state"] == "taken" else 0) + s(o["client"]) + s(o.get("comment", ""))
            + s(o.get("phone", "")) + i(0) + s(o["start"]) + s(o["start"]) + i(0) + i(len(stops)) + b"".join(s(x) for x in stops)
            + i(len(route)) + b"".join(f(lat) + f(lon) for lat, lon in route))
    session.send(ORDER_ROUTE, body)


# An order's attributes (ORDER_ATTRIBUTES 263, as OrderNetworkImpl.receiveOrderInfo40 reads it): short count, per order id,
# attribute count (a short and two spare bytes), per attribute id, set flag, enabled flag, number float, text; from
# data.json orders' "attributes" (id, text), e.g. the meeting sign's attribute (orderSettings' "iMeetingAttributeId").
ORDER_ATTRIBUTES = 263


def send_order_attributes(session, o):
    attrs = o.get("attributes")
    if not attrs:
        return
    session.send(ORDER_ATTRIBUTES, struct.pack(">h", 1) + i(o["id"]) + struct.pack(">hh", len(attrs), 0) + b"".join(
        i(a["id"]) + b(1) + b(1) + f(a.get("number", 0)) + s(a.get("text", "")) for a in attrs))


# Whether an order has a lease contract (USE_LEASE_CONTRACT 264, as OrderNetworkImpl.receiveUseLeaseContract reads it:
# order id, flag byte 1): data.json orders' "useLeaseContract", sent last when the order is offered or given.
USE_LEASE_CONTRACT = 264


def send_lease_contract_flag(session, o):
    if o.get("useLeaseContract"):
        session.send(USE_LEASE_CONTRACT, i(o["id"]) + b(1))


# Whether the listed orders are locked for this driver (ORDER_LOCKS 265, as OrderNetworkImpl.receiveOrderInfo2 reads it:
# short count, per order id, a spare byte 0, flag byte): data.json orders' "lockedForMe", false by default (he may take
# it); sent with the free lists only, before their ORDER_LAST_INFO publishes them.
ORDER_LOCKS = 265


def send_order_locks(session, orders):
    session.send(ORDER_LOCKS, struct.pack(">h", len(orders))
                 + b"".join(i(o["id"]) + b(0) + b(o.get("lockedForMe", False)) for o in orders))


def order_parts(session, msg_id, r):
    if msg_id != PART_COMBINED_STATE:
        return False
    part_id, state = r.int(), r.int()
    for o in session.state.orders.values():
        for p in o.get("parts", []):
            if p["id"] == part_id and o["driver"] == session.state.driver["id"]:
                p["state"] = PART_STATES.get(state, p.get("state", 0))
                send_order_parts(session, o)
                session.send_orders_info([o], 2)
    return True


def auction(session, msg_id, r):
    st = session.state
    for o in st.orders.values():
        if o.get("auction") and o["state"] == "free":
            o["state"] = "auction"
    if msg_id == START_SHIFT:
        threading.Timer(0.5, offer_auction, (session,)).start()
        return False
    if msg_id == AUCTION_ORDER_CONFIRM:
        o, bid = st.orders.get(r.int()), r.float()
        if o is None or o["state"] != "auction":
            session.send(AUCTION_ORDER_CONFIRM, i(o["id"] if o else 0) + b(1))
            return True
        session.send(AUCTION_ORDER_CONFIRM, i(o["id"]) + b(0))
        session.send(AUCTION_ORDER_INFO, auction_info(o, bid, AUCTION_NEW))
        threading.Timer(1.0, client_answer, (session, o, bid)).start()
    return msg_id in (AUCTION_ORDER_CONFIRM, REFUSE_AUCTION_ORDER)


def main():
    if len(sys.argv) < 2:
        sys.exit(__doc__)
    port = int(sys.argv[1])
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    server = Server(("", port), Session)
    server.state = State(data)
    threading.Thread(target=alarm_commands, daemon=True).start()
    print("taxi server stand-in listening on port %d" % port, flush=True)
    server.serve_forever()


CREW_INFO = 68


def send_crew_info(session):
    """The crew's car and driver (CREW_INFO: brand, model, colour, number, driver id, driver name, car id),
    shown on the menu's driver card."""
    d, car = session.state.driver, session.state.car
    brand, _, model = car["name"].partition(" ")
    session.send(CREW_INFO, s(brand) + s(model) + s(car["color"]) + s(car["number"]) + i(d["id"])
                 + s(d["lastName"] + " " + d["firstName"]) + i(car["id"]))


# Menu and messages (ids as in Network.kt): after a login the crew's states (CREW_STATES: version, count, per
# state id, name, CrewSystemState ordinal (0 waiting, 1 not available, 2 on order, 3 on break), can-set flag)
# and the chat's template messages (TEMPLATE_MESSAGES: version, count, per template its text). A colleague's
# alarm (DRIVER_ALARM: crew code, driver name, phone, latitude, longitude) goes to the other connected
# devices when a driver sends ALARM, or to every device on a line "alarm CODE;NAME;PHONE;LAT;LON" on stdin.
# The states and templates are data.json's "crewStates" and "chatTemplates".
ALARM, CREW_STATES, TEMPLATE_MESSAGES, DRIVER_ALARM = 14, 270, 271, 272
SESSIONS = []


def send_menu_messages(session):
    SESSIONS.append(session)
    states, templates = session.state.crew_states, session.state.chat_templates
    session.send(CREW_STATES, i(states["version"]) + i(len(states["states"])) + b"".join(
        i(x["id"]) + s(x["name"]) + b(x["system"]) + b(x["canSet"]) for x in states["states"]))
    session.send(TEMPLATE_MESSAGES, i(templates["version"]) + i(len(templates["texts"])) + b"".join(s(t) for t in templates["texts"]))
    send_order_distribs(session)


# Driver reports and referrals (ids as in Network.kt; data.json's "reports" and "referral"): after a login
# DRIVER_REPORTS (57: count, per report id and name, then per report id and amount), REFERRAL_CODE (380: the
# driver's code) and REFERRAL_SYSTEM_SETTINGS (381: used flag, driver's sum, percent, dynamic priority, its hours,
# orders count, the invited driver's sum, dynamic priority, its hours). DRIVER_REPORT (58: report id, guid) is
# answered with the guid, a found flag, the count of parameters and per parameter its name and value.
DRIVER_REPORTS, DRIVER_REPORT, REFERRAL_CODE, REFERRAL_SYSTEM_SETTINGS = 57, 58, 380, 381


def send_driver_reports(session):
    reports = session.state.reports
    session.send(DRIVER_REPORTS, i(len(reports)) + b"".join(i(rp["id"]) + s(rp["name"]) for rp in reports)
                 + b"".join(i(rp["id"]) + i(rp.get("amount", 0)) for rp in reports))


def driver_report(session, msg_id, r):
    if msg_id != DRIVER_REPORT:
        return False
    report_id, guid = r.int(), r.str()
    report = next((rp for rp in session.state.reports if rp["id"] == report_id), None)
    params = report["params"] if report else []
    session.send(DRIVER_REPORT, s(guid) + b(report is not None) + i(len(params))
                 + b"".join(s(name) + s(value) for name, value in params))
    return True


def send_referral(session):
    referral = session.state.referral
    if not referral:
        return
    session.send(REFERRAL_CODE, s(referral["code"]))
    st = referral["settings"]
    session.send(REFERRAL_SYSTEM_SETTINGS, b(st["used"]) + f(st["driverSum"]) + f(st["driverPercent"])
                 + i(st["driverDynamicPriority"]) + i(st["driverDynamicPriorityTime"]) + i(st["driverOrdersCount"])
                 + f(st["invitedDriverSum"]) + i(st["invitedDriverDynamicPriority"])
                 + i(st["invitedDriverDynamicPriorityTime"]))


# Quick order filters (the menu's distributions, ids as in Network.kt): ORDER_DISTRIBS (count, per parameter its
# OrderDistribsEnum type, use flag, values "a;b", then a can-turn-off flag), DISTRIBS_SETTINGS (version, use
# distribution, use the driver's parameters, collection id) and DISTRIB_AND_FILTERS (values flag, distribution and
# filter versions, the system distributions (name, 4 spare bytes, parameters as above), the filters (name,
# parameters), then their positions). DISTRIB_AND_FILTERS asks for the collections again, and a line "distribs" on stdin
# sends them again to every device (as when a dispatcher edits them); the driver's chosen
# ORDER_DISTRIBS (in the parameters' place) and DISTRIBS_SETTINGS are kept and logged. The parameters (type, use,
# values) and the system distributions are data.json's "distribs".
ORDER_DISTRIBS, DISTRIBS_SETTINGS, DISTRIB_AND_FILTERS = 115, 116, 117


def params_bytes(params):
    return i(len(params)) + b"".join(i(t) + b(use) + s(values) for t, use, values in params)


def send_order_distribs(session):
    session.send(ORDER_DISTRIBS, params_bytes(session.state.distribs["params"]) + b(1))
    session.send(DISTRIBS_SETTINGS, i(1) + b(1) + b(0) + i(0))
    send_distrib_and_filters(session)


def send_distrib_and_filters(session):
    system = session.state.distribs["system"]
    session.send(DISTRIB_AND_FILTERS, b(1) + i(1) + i(1) + i(len(system))
                 + b"".join(s(x["name"]) + i(0) + params_bytes(x["params"]) for x in system)
                 + i(0) + b"".join(i(k) for k in range(len(system))))


def order_distribs(session, msg_id, r):
    st = session.state
    if msg_id == DISTRIB_AND_FILTERS:
        send_distrib_and_filters(session)
    elif msg_id == ORDER_DISTRIBS:
        st.distribs["params"] = [(r.int(), r.flag(), r.str()) for _ in range(r.int())]
        print("order distribs %s" % " ".join("%d:%d:%s" % (t, use, v) for t, use, v in st.distribs["params"]), flush=True)
    elif msg_id == DISTRIBS_SETTINGS:
        use, own, collection, version = r.flag(), r.flag(), r.int(), r.int()
        st.distribs_settings = (use, own, collection, version)
        print("distribs settings use %d own %d collection %d version %d" % st.distribs_settings, flush=True)
    else:
        return False
    return True


# Order filters' parameters (ids as in Network.kt; OrderFiltersNetworkImpl.receiveOrderFilters): after a login ORDER_FILTERS
# (118: count, per parameter its OrderFiltersEnum type, use flag, values as text "a;b"; data.json's "orderFilters"), which
# let the driver filter the orders; the driver's chosen filter (ORDER_FILTERS: filter id, count, per parameter type, use
# flag, values text) is logged on stdout (`order filters ID TYPE:USE:VALUES ...`).
ORDER_FILTERS = 118


def send_order_filters(session):
    filters = session.state.order_filters
    session.send(ORDER_FILTERS, i(len(filters)) + b"".join(i(x["type"]) + b(x.get("use", False)) + s(x.get("values", ""))
                                                          for x in filters))


def order_filters(session, msg_id, r):
    if msg_id != ORDER_FILTERS:
        return False
    filter_id, params = r.int(), [(r.int(), r.flag(), r.str()) for _ in range(r.int())]
    print("order filters %d %s" % (filter_id, " ".join("%d:%d:%s" % p for p in params)), flush=True)
    return True


def send_driver_alarm(sessions, code, name, phone, lat, lon):
    for other in sessions:
        try:
            other.send(DRIVER_ALARM, s(code) + s(name) + s(phone) + f(lat) + f(lon))
        except OSError:
            SESSIONS.remove(other)


def driver_alarm(session, msg_id, r):
    if msg_id != ALARM:
        return False
    st, d = session.state, session.state.driver
    lat, lon = st.positions[-1] if st.positions else (0, 0)
    send_driver_alarm([x for x in SESSIONS if x is not session], st.car["number"],
                      d["lastName"] + " " + d["firstName"], d["phone"], lat, lon)
    return True


def alarm_commands():
    for line in sys.stdin:
        if line.startswith("alarm "):
            code, name, phone, lat, lon = line[6:].strip().split(";")
            if SESSIONS:
                with SESSIONS[0].state.lock:
                    send_driver_alarm(list(SESSIONS), code, name, phone, float(lat), float(lon))
        elif line.startswith("distribs") and SESSIONS:
            with SESSIONS[0].state.lock:
                for session in list(SESSIONS):
                    send_distrib_and_filters(session)
        elif line.startswith("message ") and SESSIONS:
            with SESSIONS[0].state.lock:
                send_system_message(line[8:].strip())


# Road events (ids as in Network.kt): after a login the driver's rights ROAD_EVENT_SETTINGS (300: may report,
# may see), the types ROAD_EVENT_TYPES (301) and the events ROAD_EVENTS (302); CREATE_ROAD_EVENT (303: type id,
# latitude, longitude, comment) keeps the reported event for two hours and sends the events again.
ROAD_EVENT_SETTINGS, ROAD_EVENT_TYPES, ROAD_EVENTS, CREATE_ROAD_EVENT = 300, 301, 302, 303
# The types are data.json's "roadEventTypes".


def road_event_type_bytes(types, type_id):
    t = next(x for x in types if x["id"] == type_id)
    return i(t["id"]) + s(t["name"]) + s(t["icon"])


def send_road_events(session):
    types = session.state.road_event_types
    session.send(ROAD_EVENT_SETTINGS, b(1) + b(1))
    session.send(ROAD_EVENT_TYPES, i(len(types)) + b"".join(road_event_type_bytes(types, x["id"]) for x in types))
    send_road_event_list(session)


def send_road_event_list(session):
    """The events not yet over, each with its reporter as its one attribute."""
    st = session.state
    st.road_events = [e for e in getattr(st, "road_events", []) if e["finish"] > time.time()]
    session.send(ROAD_EVENTS, i(len(st.road_events)) + b"".join(
        i(e["id"]) + road_event_type_bytes(st.road_event_types, e["type"]) + i(e["start"]) + i(e["finish"]) + d(e["lat"]) + d(e["lon"])
        + s(e["comment"]) + s(e["address"]) + i(1) + i(1) + s("Сообщил") + s(e["driver"]) for e in st.road_events))


def road_events(session, msg_id, r):
    if msg_id == CREATE_ROAD_EVENT:
        st = session.state
        type_id, lat, lon, comment = r.int(), r.double(), r.double(), r.str()
        if any(x["id"] == type_id for x in st.road_event_types):
            near = min(st.addresses, key=lambda a: distance_km(lat, lon, a["lat"], a["lon"]), default=None)
            events = getattr(st, "road_events", [])
            st.road_events = events + [{"id": max((e["id"] for e in events), default=0) + 1, "type": type_id,
                                        "start": int(time.time()), "finish": int(time.time()) + 7200, "lat": lat, "lon": lon,
                                        "comment": comment, "address": near["name"] if near else "", "driver": st.driver["login"]}]
        send_road_event_list(session)
    return msg_id == CREATE_ROAD_EVENT


# The session hub (ids as in Network.kt; 280 and 281 are the stand-in's own): a dispatcher's connection (no
# login) blocks the logged-in drivers with DISPATCHER_BLOCK (280: seconds, reason), sent on as DRIVER_BLOCK_TIME
# (59: seconds left, reason), and lifts the block with DISPATCHER_UNBLOCK (281), sent on as DRIVER_UNBLOCK (62).
DRIVER_BLOCK_TIME, DRIVER_UNBLOCK, DISPATCHER_BLOCK, DISPATCHER_UNBLOCK = 59, 62, 280, 281


def session_hub(session, msg_id, r):
    if msg_id == DISPATCHER_BLOCK:
        message = DRIVER_BLOCK_TIME, i(r.int()) + s(r.str())
    elif msg_id == DISPATCHER_UNBLOCK:
        message = DRIVER_UNBLOCK, b""
    else:
        return False
    for driver in list(SESSIONS):
        try:
            driver.send(*message)
            if msg_id == DISPATCHER_UNBLOCK:
                send_shift_change_block(driver)
        except OSError:
            SESSIONS.remove(driver)
    return True


# The heat map of demand (map area; ids as in Network.kt): after a login HEAT_MAP_SETTINGS (207: the heat map is
# used) and the zones' version ZONES (77: version, flag 0 = no list); ZONES asked (77, no body) is answered with
# the version, flag 1, count, per zone id, name, in/out/stop cost (floats), border (count, per point latitude and
# longitude floats); HEAT_MAP_ZONES (208: subscribe flag) while subscribed with count, per zone id and its heat.
# The zones are data.json's "zones" (with "zonesVersion").
ZONES, HEAT_MAP_SETTINGS, HEAT_MAP_ZONES = 77, 207, 208


def send_heat_map_settings(session):
    session.send(HEAT_MAP_SETTINGS, b(1))
    session.send(ZONES, i(session.state.zones_version) + b(0))


def heat_map(session, msg_id, r):
    st = session.state
    if msg_id == ZONES:
        session.send(ZONES, i(st.zones_version) + b(1) + i(len(st.zones)) + b"".join(
            i(z["id"]) + s(z["name"]) + f(z["inCost"]) + f(z["outCost"]) + f(z["stopCost"]) + i(len(z["points"]))
            + b"".join(f(lat) + f(lon) for lat, lon in z["points"]) for z in st.zones))
    elif msg_id == HEAT_MAP_ZONES and r.flag():
        session.send(HEAT_MAP_ZONES, i(len(st.zones)) + b"".join(i(z["id"]) + i(z["heat"]) for z in st.zones))
    return msg_id in (ZONES, HEAT_MAP_ZONES)


# Queue and free pre-order (ids as in Network.kt): GET_ORDER_IN_QUEUE (160: order id) puts a free order in the driver's
# queue and is answered with GET_ORDER_IN_QUEUE (flag 1 = queued, 0 = not free or no such order); GET_PRE_ORDER (161:
# order id) gives him a free pre-order and is answered with GET_PRE_ORDER (a result byte as ACCEPT_ORDER_RESULT's).
# CONFIRM_ORDER_IN_QUEUE (159: order id) and GET_MY_PRE_ORDER (162: order id) confirm an order of his queue or his
# pre-order: answered with its ORDER_STATES_INFO, state 1 (waiting), which the app's confirm waits end on; else nothing.
GET_ORDER_IN_QUEUE, GET_PRE_ORDER, CONFIRM_ORDER_IN_QUEUE, GET_MY_PRE_ORDER = 160, 161, 159, 162


def queue_and_pre_order(session, msg_id, r):
    if msg_id in (CONFIRM_ORDER_IN_QUEUE, GET_MY_PRE_ORDER):
        order = session.my_order(r.int())
        if order is not None and order["state"] == ("queue" if msg_id == CONFIRM_ORDER_IN_QUEUE else "pre"):
            session.send(ORDER_STATES_INFO, struct.pack(">h", 1) + i(order["id"]) + i(1) + i(int(time.time())))
        return True
    if msg_id not in (GET_ORDER_IN_QUEUE, GET_PRE_ORDER):
        return False
    order = session.state.orders.get(r.int())
    free = order is not None and order["state"] == "free"
    if free:
        order["state"], order["driver"] = ("queue" if msg_id == GET_ORDER_IN_QUEUE else "pre"), session.state.driver["id"]
    if msg_id == GET_ORDER_IN_QUEUE:
        session.send(GET_ORDER_IN_QUEUE, b(free))
    else:
        session.send(GET_PRE_ORDER, b(ACCEPT_OK if free else ACCEPT_CANCELED if order is None else ACCEPT_TAKEN))
    return True


def hand_sum(session, msg_id, r):
    """Peeks only: a free order of the data file marked "handSum" turns the taximeter off when the driver takes it
    (CALC_SUM_PARAMS: not by the taximeter, button active), and each order closed is logged with its total."""
    if msg_id in (ACCEPT_ORDER, CONFIRM_INCOMING_ORDER):
        order = session.state.orders.get(struct.unpack_from(">i", r.data, r.pos)[0])
        if order is not None and order["state"] == "free" and order.get("handSum"):
            session.send(CALC_SUM_PARAMS, b(0) + b(1))
    elif msg_id in (TERMINATE_ORDER, TERMINATE_BORDER):
        print("terminate order %d success %d total %.2f" % struct.unpack_from(">ibf", r.data, r.pos), flush=True)


# The shift history of the My shift screen (ids as in Network.kt): SHIFT_HIST (34: day, 0 = all) is answered with
# SHIFT_HIST laid out as PLAN_SHIFTS (the day, a count byte, per shift id, name-length byte, name, start, finish,
# price, type byte), the driver's past shifts from data.json's "shiftHistory" (shift id, days ago). SELL_SHIFT
# (33: shift id) returns the shift bought and not begun (its price back to the balance) and is answered with
# SELL_SHIFT (int 0 = returned, 1 = not).
SELL_SHIFT, SHIFT_HIST = 33, 34


def shift_history(session, msg_id, r):
    st = session.state
    if msg_id == SHIFT_HIST:
        today, body, past = int(time.time()) // 86400 * 86400, b"", st.shift_history
        for h in past:
            sh = next(x for x in st.shifts if x["id"] == h["shiftId"])
            name = sh["name"].encode("utf-8")
            start, finish = shift_times(sh, today - 86400 * h["daysAgo"])
            body += i(sh["id"]) + b(len(name)) + name + i(start) + i(finish) + f(sh["price"]) + b(0)
        session.send(SHIFT_HIST, i(r.int()) + b(len(past)) + body)
    elif msg_id == SELL_SHIFT:
        shift_id = r.int()
        shift = next((x for x in st.shifts if x["id"] == shift_id == st.shift_id and not st.on_shift), None)
        if shift is not None:
            st.accounts[0]["balance"] += shift["price"]
            st.shift_id = 0
        session.send(SELL_SHIFT, i(0 if shift is not None else 1))
    return msg_id in (SELL_SHIFT, SHIFT_HIST)


# A shift asked for without its id (START_SHIFT 25: shift id 0) while data.json's "selectShift" holds and no shift is
# bought is answered with START_SHIFT_RESULT (26: result 20, NeedSelectShift; shift id 0, params 0, empty text): the
# app opens its shift list, where the driver picks one of PLAN_SHIFTS' shifts.
def shift_select(session, msg_id, r):
    st = session.state
    if msg_id != START_SHIFT or not st.select_shift or st.shift_id or struct.unpack_from(">i", r.data, r.pos)[0]:
        return False
    session.send(START_SHIFT_RESULT, i(20) + i(0) + i(0) + s(""))
    return True


# Choosing a car and the driver's priority (ids as in Network.kt): after a login USE_AVAILABLE_CAR (205: the service
# lets the driver choose, the driver's "useAvailableCar"); AVAILABLE_CARS (28, no body) is answered with USE_AVAILABLE_CAR
# and AVAILABLE_CARS (flag 1, count, per car of data.json's "availableCars" id, number, mark, model, colour, reservation
# start and finish (unix), reserved flag). After a login the server sends
# DRIVER_PRIORITY (213: common priority) and DRIVER_PRIORITY_PARTS (320: static, dynamic, by rating, common, history
# shown flag); HIST_DYN_PRIORITIES (321: day unix time) is answered with that time, count, per change time, value, reason
# (data.json's "priority", its "history" changes that many seconds before the day's time).
AVAILABLE_CARS, USE_AVAILABLE_CAR, DRIVER_PRIORITY, DRIVER_PRIORITY_PARTS, HIST_DYN_PRIORITIES = 28, 205, 213, 320, 321


def available_cars(session, msg_id, r):
    if msg_id != AVAILABLE_CARS:
        return False
    now, cars = int(time.time()), session.state.available_cars
    send_use_available_car(session)
    session.send(AVAILABLE_CARS, b(1) + i(len(cars)) + b"".join(
        i(c["id"]) + s(c["number"]) + s(c["mark"]) + s(c["model"]) + s(c["color"]) + i(now if c["reserved"] else 0)
        + i(now + 8 * 3600 if c["reserved"] else 0) + b(c["reserved"]) for c in cars))
    return True


def send_use_available_car(session):
    session.send(USE_AVAILABLE_CAR, b(session.state.driver.get("useAvailableCar", False)))


# The car's attributes and the reservation calendar (ids as in Network.kt), after a login: ATTRIBUTES (76: version,
# flag 0 = no list) and the car's values CAR_ATTRIBUTES (73: count, per attribute id, flag, number float, text), then
# CAR_RESERVATION_SETTINGS (134: reservations allowed flag, days ahead: data.json's "carReservation" "days").
# ATTRIBUTES asked (no body) is answered with the version, flag 1, count, per attribute id, code, sum and percent
# floats; per attribute its name and colour (BGR int); per attribute required and read-only flags, type int (0 =
# boolean, 3 list), text length, min, max, step floats, value count 0, selected index, list count, per list item id and
# name; per list item min and max floats; per attribute an enabled flag (data.json's "attributes"; the home attribute
# "Домой" lists its latitude and longitude as its items). CAR_ATTRIBUTES from the app (counts and lists of ids, flags, floats, texts) sets the
# car's values, logged, and is answered with them. CAR_RESERVATION_CALENDAR (133: from, to unix) is answered with the
# count and, per reservation of "carReservation" overlapping the period, id, car id, mark, model, number, colour,
# alias, start (unix), info, status int (0 new), booking start and finish, sum, value and extra ints, count float.
ATTRIBUTES, CAR_ATTRIBUTES, CAR_RESERVATION_CALENDAR, CAR_RESERVATION_SETTINGS = 76, 73, 133, 134


def car_attribute_values(session):
    values = session.state.car.get("attributes", [])
    return i(len(values)) + b"".join(i(v["id"]) + b(v["bool"]) + f(v.get("number", 0)) + s(v.get("text", "")) for v in values)


def send_car_settings(session):
    st = session.state
    send_use_available_car(session)
    session.send(ATTRIBUTES, i(st.attributes["version"]) + b(0))
    session.send(CAR_ATTRIBUTES, car_attribute_values(session))
    session.send(CAR_RESERVATION_SETTINGS, b(1) + i(st.car_reservation["days"]))


def reservation_times(res):
    day = int(time.time()) // 86400 * 86400 + 86400 * res["daysAhead"]
    start = day + sum(int(x) * k for x, k in zip(res["start"].split(":"), (3600, 60)))
    return start, start + res["hours"] * 3600


def car_settings(session, msg_id, r):
    st = session.state
    if msg_id == ATTRIBUTES:
        attrs = st.attributes["list"]
        session.send(ATTRIBUTES, i(st.attributes["version"]) + b(1) + i(len(attrs))
                     + b"".join(i(a["id"]) + s(a["code"]) + f(0) + f(0) for a in attrs)
                     + b"".join(s(a["name"]) + i(a["color"]) for a in attrs)
                     + b"".join(b(0) + b(0) + i(a.get("type", 0)) + i(0) + f(a.get("min", 0)) + f(a.get("max", 0)) + f(a.get("step", 0)) + i(0) + i(0)
                                + i(len(a.get("values", []))) + b"".join(i(v["id"]) + s(v["name"]) for v in a.get("values", []))
                                for a in attrs)
                     + b"".join(f(0) + f(0) for a in attrs for v in a.get("values", []))
                     + b"".join(b(1) for a in attrs))
    elif msg_id == CAR_ATTRIBUTES:
        ids = [r.int() for _ in range(r.int())]
        flags = [r.flag() for _ in range(r.int())]
        numbers = [r.float() for _ in range(r.int())]
        texts = [r.str() for _ in range(r.int())]
        st.car["attributes"] = [{"id": k, "bool": v, "number": n, "text": x} for k, v, n, x in zip(ids, flags, numbers, texts)]
        print("car attributes " + " ".join("%d:%d" % (k, v) for k, v in zip(ids, flags)), flush=True)
        session.send(CAR_ATTRIBUTES, car_attribute_values(session))
    elif msg_id == CAR_RESERVATION_CALENDAR:
        start, finish = r.int(), r.int()
        found = [(res, reservation_times(res)) for res in st.car_reservation["reservations"]]
        found = [(res, t) for res, t in found if t[0] <= finish and t[1] >= start]
        session.send(CAR_RESERVATION_CALENDAR, i(len(found)) + b"".join(
            i(res["id"]) + i(res["carId"]) + s(res["mark"]) + s(res["model"]) + s(res["number"]) + s(res["color"])
            + s(res["alias"]) + i(t[0]) + s(res["info"]) + i(res["status"]) + i(t[0]) + i(t[1]) + i(res["sum"]) + i(0) + i(0)
            + f(0) for res, t in found))
    else:
        return False
    return True


def send_driver_priority(session):
    p = session.state.priority
    session.send(DRIVER_PRIORITY, i(p["common"]))
    session.send(DRIVER_PRIORITY_PARTS, b"".join(i(p[x]) for x in ("static", "dynamic", "rating", "common")) + b(1))


def priority_history(session, msg_id, r):
    if msg_id != HIST_DYN_PRIORITIES:
        return False
    day, history = r.int(), session.state.priority["history"]
    session.send(HIST_DYN_PRIORITIES, i(day) + i(len(history))
                 + b"".join(i(day - h["before"]) + i(h["value"]) + s(h["reason"]) for h in history))
    return True


# Crews and the dispatcher (ids as in Network.kt): PARKING_CREWS (186: parking id) is answered with the parking id, count
# and per crew of data.json's "crews" at that parking its name and car; after a login DISPATCHER_PHONE (12: data.json's
# "dispatcherPhone"), the phone the bill's "call dispatcher" dials.
DISPATCHER_PHONE, PARKING_CREWS = 12, 186


def send_dispatcher_phone(session):
    session.send(DISPATCHER_PHONE, s(session.state.dispatcher_phone))


# Payment by QR code (ids as in Network.kt; PaymentQrCodeNetworkImpl): after a login PAYMENT_QR_SETTINGS (127: flag 1 = the
# bill offers a QR code); PAYMENT_QR_CODE (128: order id) is answered with the order id, a status byte (0 not found,
# 1 in progress, 2 accepted, waiting for the payment, 3 paid) and the code's picture as Base64 text (data.json's
# "paymentQr": "use", "status", "image", a PNG next to the data file).
PAYMENT_QR_SETTINGS, PAYMENT_QR_CODE = 127, 128


def send_payment_qr_settings(session):
    session.send(PAYMENT_QR_SETTINGS, b(session.state.payment_qr.get("use", False)))


def payment_qr(session, msg_id, r):
    if msg_id != PAYMENT_QR_CODE:
        return False
    qr, order_id = session.state.payment_qr, r.int()
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), qr["image"]), "rb") as fh:
        image = base64.b64encode(fh.read()).decode()
    session.send(PAYMENT_QR_CODE, i(order_id) + b(qr.get("status", 2)) + s(image))
    return True


def parking_crews(session, msg_id, r):
    if msg_id != PARKING_CREWS:
        return False
    park_id = r.int()
    crews = [c for c in session.state.crews if c["parkingId"] == park_id]
    session.send(PARKING_CREWS, i(park_id) + i(len(crews)) + b"".join(s(c["name"]) + s(c["car"]) for c in crews))
    return True



# The order markets, their tariffs, the city borders and the bundle type names (`send_storages`, `market_request`;
# the legacy MarketsStorage, CityRanges and OrderBundleStorage): see PROTOCOL.md.
MARKET_TARIFFS, ORDER_MARKETS_VERSION, ORDER_MARKETS, CITY_RANGES, ORDER_BUNDLE_TYPES = 125, 219, 220, 350, 351


def points_bytes(points):
    return i(len(points)) + b"".join(f(lat) + f(lon) for lat, lon in points)


def send_storages(session):
    st = session.state
    if st.markets:
        session.send(ORDER_MARKETS_VERSION, i(max(m["version"] for m in st.markets)))
        session.send(MARKET_TARIFFS, b(0) + i(len(st.markets)) + b"".join(i(m["id"]) + i(m["version"]) for m in st.markets)
                     + b"".join(i(m["id"]) + i(len(m["tariffs"])) + b"".join(i(t["id"]) + i(t["version"]) for t in m["tariffs"])
                                for m in st.markets))
    cities = st.city_ranges["cities"]
    session.send(CITY_RANGES, i(st.city_ranges["version"]) + i(len(cities))
                 + b"".join(i(c["id"]) + s(c["name"]) + points_bytes(c["points"]) for c in cities))
    session.send(ORDER_BUNDLE_TYPES, i(len(st.bundle_types)) + b"".join(i(t["id"]) + s(t["name"]) for t in st.bundle_types))


def market_request(session, msg_id, r):
    st = session.state
    if msg_id == ORDER_MARKETS:
        session.send(ORDER_MARKETS, i(max(m["version"] for m in st.markets) if st.markets else 0) + i(len(st.markets))
                     + b"".join(i(m["id"]) + s(m["name"]) + i(m["type"]) for m in st.markets))
        return True
    if msg_id != MARKET_TARIFFS:
        return False
    market_id, tariff_id = r.int(), r.int()
    market = next((m for m in st.markets if m["id"] == market_id), {"tariffs": []})
    t = next((t for t in market["tariffs"] if t["id"] == tariff_id), None)
    if t is None:
        session.send(MARKET_TARIFFS, b(2))
        return True
    # the market tariff's script is the service's first tariff's
    session.send(MARKET_TARIFFS, b(1) + i(market_id) + i(t["version"]) + i(t["id"]) + s(t["name"])
                 + s(base64.b64encode(st.tariffs[0]["script"]).decode("ascii"))
                 + i(len(t["params"])) + b"".join(s(descr) + s(code) + b(kind) + s(value) for descr, code, kind, value in t["params"])
                 + i(len(t["cities"])) + b"".join(i(c["id"]) + s(c["name"]) + points_bytes(c["points"]) for c in t["cities"]))
    return True


# Sound rules (ids as in Network.kt): after a login SOUND_RULES (370: version, count, per rule id, name, script
# bytes) and TAXIMETER_SOUND_RULES (212: the rules played when the taximeter starts and finishes, 0 = none).
# The rules are data.json's "soundRules", each with its script file (sound1.exec: its "Execute" plays the service's
# sound 7); then SOUND_SETTINGS (211: count, per app event id the service's sound id, data.json's "soundSettings").
# A line "message TEXT" on stdin sends SYSTEM_MESSAGES (202: count, per message its text) to every device.
SOUND_RULES, TAXIMETER_SOUND_RULES, SYSTEM_MESSAGES, SOUND_SETTINGS = 370, 212, 202, 211


def send_system_message(text):
    for session in list(SESSIONS):
        session.send(SYSTEM_MESSAGES, i(1) + s(text))


def send_sound_rules(session):
    rules, settings = session.state.sound_rules, session.state.sound_settings
    session.send(SOUND_RULES, i(rules["version"]) + i(len(rules["rules"])) + b"".join(
        i(x["id"]) + s(x["name"]) + i(len(x["script"])) + x["script"] for x in rules["rules"]))
    session.send(TAXIMETER_SOUND_RULES, i(rules["taximeterStart"]) + i(rules["taximeterFinish"]))
    session.send(SOUND_SETTINGS, i(len(settings)) + b"".join(i(x["event"]) + i(x["sound"]) for x in settings))


# Driver release (`send_driver_release_settings`, `driver_release`; DriverReleaseNetworkImpl): see PROTOCOL.md.
DRIVER_RELEASE_SETTINGS, USE_DRIVER_RELEASE, DRIVER_RELEASE = 63, 64, 65


def send_driver_release_settings(session):
    parkings = session.state.parkings
    session.send(DRIVER_RELEASE_SETTINGS, b(1) + i(len(parkings)) + b"".join(i(pk["id"]) for pk in parkings))
    session.send(USE_DRIVER_RELEASE, b(1))


def driver_release(session, msg_id, r):
    if msg_id != DRIVER_RELEASE:
        return False
    address, lat, lon, parking_id, until = r.str(), r.double(), r.double(), r.long(), r.long()
    print("driver release: parking %d, address '%s' (%.5f, %.5f), at %d" % (parking_id, address, lat, lon, until), flush=True)
    return True


if __name__ == "__main__":
    main()
