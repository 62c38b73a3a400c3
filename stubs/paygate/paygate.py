#!/usr/bin/env python3
"""Stand-in for the pay gate, the outside payment service that tops up a driver's balance from a bank card.

Not the real service: a small HTTP program for running and testing the app on this machine. It keeps the
crews' bank cards in memory and answers every payment as unpaid (status "failed"): no payment is ever paid.
Paths (under /api/market_crews/CREW/), JSON in the shape ru.zenrenix.www.account.core.data and
ru.zenrenix.www.PayGate.PayGateAPI read:
  GET    settings?operation_type=N          the crew's pay gate settings
  GET    agreement?operation_type=N         the text of the card agreement
  GET    bank_cards[/after_adding]          the bound cards
  POST   bank_cards | sbp_accounts          bind a card (confirmed in a web form)
  GET    /confirm/ID                        that web form: a plain page that confirms nothing
  POST   bank_cards/ID/finish               confirm a binding with the held amount (1.0)
  PATCH  bank_cards/ID                      select the card for the safe deal
  DELETE bank_cards/ID                      unbind the card
  POST   bank_cards/ID/payments             a payment from the card: answered unpaid
  GET    payments/ID, POST payments/ID/confirm, DELETE payments/ID
  GET    payment_accounts, POST payment_accounts, PATCH|DELETE payment_accounts/ID   the virtual account
The app finds it through its setting pay_gate_url (http://HOST:PORT/api/).

Run: python3 stubs/paygate/paygate.py PORT   (its HTTP skeleton, shared with the other JSON stand-in: stubs/jsonhttp)
"""
import json
import os
import re
import sys
import uuid
from urllib.parse import urlparse

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "jsonhttp"))
from jsonhttp import JsonHandler, serve  # noqa: E402

HELD_AMOUNT = "1.0"
cards = {}      # crew -> {id: attributes}
payments = {}   # id -> payment
accounts = {}   # crew -> {id: attributes}: the virtual (payment) account


def settings():
    return {"data": {"attributes": {
        "payment_system": "tinkoff", "payment_currency": "RUB", "register_card_type": "webform",
        "payment_use_agreement": True, "payment_agreement_name": "Договор-оферта",
        "sbp_enable": True, "hide_acquiring": False}}}


def payment_body(p):
    return {"data": {"id": p["id"], "attributes": {"card_id": p["card_id"], "status": p["status"],
                                                   "failed_reason": p["failed_reason"]}},
            "meta": {"confirmation_type": "webform", "confirmation_path": ""}}


class Handler(JsonHandler):
    name = "paygate"

    def route(self, method):
        url = urlparse(self.path)
        if method == "GET" and url.path.startswith("/confirm/"):
            return self.confirmation_page(url.path[len("/confirm/"):])
        m = re.fullmatch(r"/api/market_crews/([^/]*)/(.*)", url.path)
        if not m:
            return self.answer(404)
        crew, rest = m.group(1), m.group(2).rstrip("/")
        crew_cards = cards.setdefault(crew, {})
        body = self.read() if method in ("POST", "PATCH") else {}
        if method == "GET" and rest == "settings":
            return self.answer(200, settings())
        if method == "GET" and rest == "agreement":
            return self.answer(200, {"data": {"attributes": {"text": "Условия привязки банковской карты."}}})
        if method == "GET" and rest in ("bank_cards", "bank_cards/after_adding"):
            return self.answer(200, {"data": [{"id": i, "attributes": a} for i, a in crew_cards.items()]})
        if method == "POST" and rest in ("bank_cards", "sbp_accounts"):
            attrs = body.get("data", {}).get("attributes", {})
            card_id = uuid.uuid4().hex[:12]
            pan = str(attrs.get("pan", ""))
            crew_cards[card_id] = {"number": "**** " + pan[-4:] if pan else "СБП", "brand": None,
                                   "authorized": False, "payment_system": "tinkoff",
                                   "owner_type": attrs.get("operation_type", attrs.get("group_id", 0)),
                                   "selected_for_direct_payment": False, "is_sbp": rest == "sbp_accounts"}
            return self.answer(201, {"data": {"id": card_id, "attributes": {
                "confirmation": "webform", "authorization_path": "http://%s/confirm/%s" % (self.headers["Host"], card_id),
                "authorized": False}}})
        m = re.fullmatch(r"bank_cards/([^/]+)(/finish|/payments)?", rest)
        if m and m.group(1) in crew_cards:
            card_id, tail = m.group(1), m.group(2)
            if method == "POST" and tail == "/finish":
                code = body.get("data", {}).get("attributes", {}).get("confirmation_code")
                crew_cards[card_id]["authorized"] = code == HELD_AMOUNT
                return self.answer(200, {"data": {"id": card_id, "attributes": {
                    "confirmation": "amount", "authorization_path": "",
                    "authorized": crew_cards[card_id]["authorized"]}}})
            if method == "PATCH" and tail is None:
                for a in crew_cards.values():
                    a["selected_for_direct_payment"] = False
                crew_cards[card_id]["selected_for_direct_payment"] = True
                return self.answer(204)
            if method == "DELETE" and tail is None:
                del crew_cards[card_id]
                return self.answer(204)
            if method == "POST" and tail == "/payments":
                p = {"id": uuid.uuid4().hex[:12], "card_id": card_id, "status": "failed",
                     "failed_reason": "не оплачено"}
                payments[p["id"]] = p
                return self.answer(201, payment_body(p))
        crew_accounts = accounts.setdefault(crew, {})
        if rest == "payment_accounts" and method == "GET":
            return self.answer(200, {"data": [{"id": i, "attributes": a} for i, a in crew_accounts.items()]})
        if rest == "payment_accounts" and method == "POST":
            account_id = uuid.uuid4().hex[:12]
            crew_accounts[account_id] = {"enabled": False, "income_to": ["balance"]}
            return self.answer(201, {"data": {"id": account_id, "attributes": crew_accounts[account_id]}})
        m = re.fullmatch(r"payment_accounts/([^/]+)", rest)
        if m and m.group(1) in crew_accounts:
            if method == "PATCH":
                enabled = bool(body.get("data", {}).get("attributes", {}).get("enabled"))
                crew_accounts[m.group(1)] = {"enabled": enabled,
                                             "income_to": ["virtual_account" if enabled else "balance"]}
                return self.answer(204)
            if method == "DELETE":
                del crew_accounts[m.group(1)]
                return self.answer(204)
        m = re.fullmatch(r"payments/([^/]+)(/confirm)?", rest)
        if m and m.group(1) in payments:
            p = payments[m.group(1)]
            if method == "GET" and not m.group(2):
                return self.answer(200, payment_body(p))
            if method == "POST" and m.group(2):
                return self.answer(204)  # confirmed or not, it stays unpaid
            if method == "DELETE" and not m.group(2):
                p["status"] = "cancelled"
                return self.answer(204)
        return self.answer(404)

    def confirmation_page(self, card_id):
        """The web form the app opens to confirm a binding: it asks nothing and the card stays unconfirmed."""
        if not any(card_id in crew for crew in cards.values()):
            return self.answer(404)
        data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Привязка карты</title></head>"
                "<body><p>Карта не подтверждена.</p></body></html>").encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)



def main():
    serve(Handler, 8091)


if __name__ == "__main__":
    main()
