/*
 * Parses binary attribute messages into AttributeResponse lists and publishes them to observers
 * through two NetworkSubject holders. requestAttributes only sends the request through Network;
 * the reply bytes are passed to receiveAttributes. That method reads the message in sequential
 * blocks, all sharing one running offset. Each block after the first is read only while bytes
 * remain, and it rebuilds the list with copy. A message flagged 1 emits a full AttributesResponse,
 * and any other flag emits only the version; checkCount throws before a declared count or length
 * can run past the message.
 */
package ru.zenrenix.www.core.data.network

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.attribute.AttributeEnumResponse
import ru.zenrenix.www.core.data.network.attribute.AttributeNetwork
import ru.zenrenix.www.core.data.network.attribute.AttributeResponse
import ru.zenrenix.www.core.data.network.attribute.AttributesResponse
import ru.zenrenix.www.core.presentation.utils.bgrColorToRgbColor
import ru.zenrenix.www.utils.Utils

class AttributeNetworkImpl @Inject constructor(
  private val network: Network,
  @ApplicationContext val context: Context
) : BaseNetwork(), AttributeNetwork {

  /**
   * Starts at 0, and observeAttributesVersion drops a value equal to the previous one, so
   * resending the same version does not notify again.
   */
  private val attributesVersionSubject = NetworkSubject<Int>(0)
  /**
   * Starts with an empty AttributesResponse; the same distinctUntilChanged rule applies, so an
   * equal response is not re-emitted.
   */
  private val attributesSubject = NetworkSubject(AttributesResponse())

  override fun observeAttributesVersion(): Observable<Int> {
    return attributesVersionSubject
      .observeValue()
      .distinctUntilChanged()
  }

  override fun observeAttributes(): Observable<AttributesResponse> {
    return attributesSubject
      .observeValue()
      .distinctUntilChanged()
  }

  /**
   * Sends the request only; results arrive later via receiveAttributes and reach callers through
   * the observe methods.
   */
  override fun requestAttributes() {
    network.sendOrderParamsReq()
  }

  /**
   * вход: [версия][признак: 1 - передан список атрибутов, иначе только версия][количество]
   * по каждому атрибуту:
   * [id][длина кода][код][мин.значение][макс.значение]
   *
   * далее каждый блок читается, только если остались данные.
   *
   * по каждому атрибуту:
   * [длина наим.атрибута][наим.атрибута][цвет атрибута]
   *
   * по каждому атрибуту:
   * [обязательность][только чтение][тип][длина][мин.][макс.][шаг]
   * [количество значений][значения][индекс выбранного значения]
   * [количество элементов справочника], на каждый элемент: [id][длина наим.][наименование]
   *
   * по каждому элементу справочника каждого атрибута:
   * [мин.значение][макс.значение]
   *
   * по каждому атрибуту:
   * [признак включённости]
   *
   * локализация, для атрибута и затем для каждого элемента его справочника:
   * [количество переводов], на каждый: [длина кода языка][код языка][длина перевода][перевод]
   */

  override fun receiveAttributes(inBuffer: ByteArray, size: Int) {
    // Used as the bound in every checkCount call, so a size larger than the array cannot let
    // counts reach past the real bytes.
    val limit = minOf(size, inBuffer.size)
    var offs = 0
    // The version takes the first 4 bytes, so the flag byte sits at offset 4 and the count at
    // offset 5.
    val version = Utils.ByteaToInt(inBuffer, offs); offs += 4
    when {
      // 1 - передан список атрибутов, иначе только версия
      inBuffer[offs] == 1.toByte() -> {
        offs += 1

        // Количество атрибутов
        val attributeCount = Utils.ByteaToInt(inBuffer, offs); offs += 4
        // 16 bytes per attribute is the smallest first-block entry: id, code length, min and max.
        // With limit 60 and offs 9, 51 bytes remain, so 3 attributes pass (48) and 4 throw (64).
        checkCount(attributeCount, 16, offs, limit)

        // Атрибуты
        var attributes = mutableListOf<AttributeResponse>().apply {
          repeat(attributeCount) {
            add(
              AttributeResponse(
                id = Utils.ByteaToInt(inBuffer, offs).also { offs += 4 },
                name = "",
                shortName = Utils.ByteaToInt(inBuffer, offs).let { len ->
                  offs += 4
                  checkCount(len, 1, offs, limit)
                  // The offset advances by the raw byte length, not by the trimmed string's
                  // length, so padding spaces do not shift later fields.
                  Utils.ByteaToString(inBuffer, offs, len, network.charsetName).trim().also {
                    offs += len
                  }
                },
                sum = Utils.ByteaToFloat(inBuffer, offs).also { offs += 4 },
                percent = Utils.ByteaToFloat(inBuffer, offs).also { offs += 4 }
              )
            )
          }
        }.toList()

        // The blocks depend on order. Each later block is read only while offs < size, and each
        // one replaces the list through copy. Fields from a missing block keep the values set
        // earlier, for example name stays "".
        if (offs < size) {
          // For each attribute, the full name comes first, then a colour read in BGR order and
          // converted with bgrColorToRgbColor.
          val attributesData = attributes.map { attribute ->
            attribute.copy(
              name = Utils.ByteaToInt(inBuffer, offs).let { len ->
                offs += 4
                checkCount(len, 1, offs, limit)
                Utils.ByteaToString(inBuffer, offs, len, network.charsetName).trim().also {
                  offs += len
                }
              },
              shortNameColor = Utils.ByteaToInt(inBuffer, offs).bgrColorToRgbColor().also { offs += 4 }
            )
          }

          attributes = attributesData
        }

        if (offs < size) {
          val attributesAdditionsData = attributes.map { attribute ->
            var rawNumberList = emptyList<Double>()
            // The 22-byte fixed header is read at offsets relative to offs without moving it:
            // flags at +0 and +1, type at +2, string max length at +6, then min, max and step at
            // +10, +14 and +18. The value count sits at +22. The offset only moves by 26 once that
            // count is read.
            attribute.copy(
              isRequired = inBuffer[offs] == 1.toByte(),
              isReadOnly = inBuffer[offs + 1] == 1.toByte(),
              type = Utils.ByteaToInt(inBuffer, offs + 2).toAttributeTypeResponse(),
              typeStringMaxLength = Utils.ByteaToInt(inBuffer, offs + 6),
              typeNumberMinValue = Utils.ByteaToFloat(inBuffer, offs + 10).toDouble(),
              typeNumberMaxValue = Utils.ByteaToFloat(inBuffer, offs + 14).toDouble(),
              typeNumberStep = Utils.ByteaToFloat(inBuffer, offs + 18).toDouble(),
              typeNumberList = mutableListOf<Double>()
                .apply {
                  // The count is checked at 4 bytes per value after offs has skipped the 26-byte
                  // header.
                  repeat(checkCount(Utils.ByteaToInt(inBuffer, offs + 22).also { offs += 26 }, 4, offs, limit)) {
                    add(Utils.ByteaToFloat(inBuffer, offs).also {
                      offs += 4
                    }.toDouble())
                  }
                }
                .also { rawNumberList = it }
                .distinct()
                .sorted(),
              selectedIndex = Utils.ByteaToInt(inBuffer, offs).also {
                // The stored index points into the raw value list, but the published list is
                // distinct and sorted, so it is remapped by value. For raw [5.0, 1.0, 5.0] and
                // index 2, the value is 5.0, and in [1.0, 5.0] that gives index 1. An index
                // outside the raw list, such as -1, is kept unchanged.
                offs += 4
              }.let { idx ->
                rawNumberList.getOrNull(idx)?.let { value ->
                  rawNumberList.distinct().sorted().indexOf(value)
                } ?: idx
              },
              typeEnumList = mutableListOf<AttributeEnumResponse>().apply {
                // Each dictionary element takes at least 8 bytes: its id and its name length.
                repeat(checkCount(Utils.ByteaToInt(inBuffer, offs).also {
                  offs += 4
                }, 8, offs, limit)) {
                  add(
                    AttributeEnumResponse(
                      id = Utils.ByteaToInt(inBuffer, offs).also {
                        offs += 4
                      },
                      name = Utils.ByteaToInt(inBuffer, offs).let { len ->
                        offs += 4
                        checkCount(len, 1, offs, limit)
                        Utils.ByteaToString(inBuffer, offs, len, network.charsetName).trim().also { offs += len }
                      }
                    )
                  )
                }
              }
            )
          }

          attributes = attributesAdditionsData
        }

        // Two floats per dictionary element, read in order: attribute by attribute, then element
        // by element. Attributes with no elements consume nothing here.
        if (offs < size) {
          val attributesEnumRangeData = attributes.map { attribute ->
            attribute.copy(
              typeEnumList = attribute.typeEnumList.map { enumItem ->
                enumItem.copy(
                  minValue = Utils.ByteaToFloat(inBuffer, offs).also { offs += 4 },
                  maxValue = Utils.ByteaToFloat(inBuffer, offs).also { offs += 4 }
                )
              }
            )
          }

          attributes = attributesEnumRangeData
        }

        // isHidden is true for any flag byte other than 1, so 0 and 2 both hide the attribute.
        if (offs < size) {
          val attributesStatusData = attributes.map { attribute ->
            attribute.copy(
              isHidden = (inBuffer[offs] != 1.toByte()).also { offs += 1 }
            )
          }

          attributes = attributesStatusData
        }

        // Translations are read in this order: the attribute's own map, then one map per
        // dictionary element of that attribute, then the next attribute.
        if (offs < size) {
          val attributesTypeNameData = attributes.map { attribute ->
            val names = mutableMapOf<String, String>()

            val attrNamesCount = Utils.ByteaToShort(inBuffer, offs).also { offs += 2 }
            // The translation count is a 2-byte short. Each entry is checked at 8 bytes, the
            // smallest size of its two length fields.
            repeat(checkCount(attrNamesCount.toInt(), 8, offs, limit)) {
              val len = checkCount(Utils.ByteaToInt(inBuffer, offs).also { offs += 4 }, 1, offs, limit)
              val attrName = Utils.ByteaToString(inBuffer, offs, len, network.charsetName).trim().also { offs += len }

              val lenValue = checkCount(Utils.ByteaToInt(inBuffer, offs).also { offs += 4 }, 1, offs, limit)
              val attrValue = Utils.ByteaToString(inBuffer, offs, lenValue, network.charsetName).trim().also { offs += lenValue }

              // Entries whose language code or text trims to empty are dropped. A repeated
              // language code overwrites the earlier text.
              if (attrName.isNotEmpty() && attrValue.isNotEmpty()) names[attrName] = attrValue
            }

            attribute.copy(
              nameTranslations = names,
              typeEnumList = attribute.typeEnumList.map { enumName ->
                val names = mutableMapOf<String, String>()

                // Same layout as the attribute's map, read right after it, once per element of
                // typeEnumList.
                val attrNamesCount = Utils.ByteaToShort(inBuffer, offs).also { offs += 2 }
                repeat(checkCount(attrNamesCount.toInt(), 8, offs, limit)) {
                  val len = checkCount(Utils.ByteaToInt(inBuffer, offs).also { offs += 4 }, 1, offs, limit)
                  val attrName = Utils.ByteaToString(inBuffer, offs, len, network.charsetName).trim().also { offs += len }

                  val lenValue = checkCount(Utils.ByteaToInt(inBuffer, offs).also { offs += 4 }, 1, offs, limit)
                  val attrValue = Utils.ByteaToString(inBuffer, offs, lenValue, network.charsetName).trim().also { offs += lenValue }

                  if (attrName.isNotEmpty() && attrValue.isNotEmpty()) names[attrName] = attrValue
                }

                enumName.copy(nameTranslations = names)
              }
            )
          }

          attributes = attributesTypeNameData
        }

        // Reached only when every block parsed without an exception; a thrown exception leaves
        // both subjects unchanged.
        attributesSubject.onNext(
          AttributesResponse(attributesVersion = version, attributes = attributes)
        )
      }

      else -> {
        // Any flag other than 1 means only the version was sent, so the attributes subject keeps
        // its last value.
        attributesVersionSubject.onNext(version)
      }
    }
  }

  /**
   * Throws IndexOutOfBoundsException when count is negative, offs lies outside 0..limit, or count
   * items of itemSize bytes exceed the remaining bytes. The product is computed as a Long, so for
   * example a count of 2^30 times 16 cannot wrap to a small Int. It returns count so calls can be
   * written inline.
   */
  private fun checkCount(count: Int, itemSize: Int, offs: Int, limit: Int): Int {
    if (count < 0 || offs < 0 || offs > limit || count.toLong() * itemSize > (limit - offs).toLong()) {
      throw IndexOutOfBoundsException("Count $count at offset $offs exceeds message size $limit")
    }
    return count
  }
}
