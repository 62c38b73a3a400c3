package ru.zenrenix.www.core.data.database.sync

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.TableVersionDao
import ru.zenrenix.www.core.data.database.entity.TableVersionEntity

/**
 * Иерархия наследования:
 *
 * У любого класса, наследующего от BaseSync, должны быть абстрактные свойства:
 * - tableName - наименование таблицы
 * - entityList - список сущностей, представляющих таблицу
 *
 * У любого класса, наследующего от BaseSync с параметрами <ItemEntity, ItemReceived>,
 * должны быть абстрактные методы:
 * - getFindPredicate - отображение сущностей возвращаемого списка в сущности списка для синхронизации
 *
 * Пример: i -> entity -> entity.someFiled == i.someField
 *
 * - getDiffPredicate - поиск сущностей, по сравнению которых можно определить изменения
 *
 * Пример: i -> entity -> entity.someFiled != i.someField || entity.someField2 != i.someField2
 *
 * - getCopy - отображение сущностей возвращаемого списка в сущности списка для обновления
 *
 * Пример: i -> entity -> entity.also { it.someField = i.someField; it.someField2 = i.someField2; }
 *
 * - getMapper - отображение сущностей возвращаемого списка в сущности списка для вставки
 *
 * Таким образом, чтобы синхронизировать таблицу достаточно просто унаследоваться от BaseSync,
 * определить нужные методы и вызвать sync()
 *
 */
@Deprecated(message = "Class doesn't use transaction, see CurrentOrderAttributeDao.updateCurrentOrderAttributes()")
abstract class BaseSync<E, R> {
  @Inject
  lateinit var tableVersionDao: TableVersionDao

  private var insertedItems: List<E> = emptyList()
  private var updatedItems: List<E> = emptyList()
  private var deletedItems: List<E> = emptyList()

  abstract fun getTableName(): String
  abstract fun getEntityList(): List<E>
  abstract fun getFindPredicate(entityItem: E, listItem: R): Boolean
  abstract fun getDiffPredicate(entityItem: E, listItem: R): Boolean
  abstract fun getCopy(entityItem: E, item: R): E
  abstract fun getMapper(listItem: R): E
  abstract fun doDelete(entityList: List<E>)
  abstract fun doUpdate(entityList: List<E>)
  abstract fun doInsert(entityList: List<E>)

  fun isNewVersion(tableVersion: Int): Boolean {
    val currentVersion =
      tableVersionDao.getTableVersion(getTableName()) ?: 0

    return tableVersion > currentVersion
  }

  fun sync(tableVersion: Int, list: List<R>) {
    // Read once so that delete, update and insert all compare against the same snapshot, taken
    // before any change is written.
    val entities = getEntityList()
    deletedItems = delete(entities, list)
    updatedItems = update(entities, list)
    insertedItems = insert(entities, list)

    // The version is stored only after all three steps. If one of them throws, the old version
    // stays and isNewVersion keeps reporting the update.
    updateTableVersion(tableVersion)
  }

  /**
   * Results of the last sync call. These are empty lists before the first call.
   */
  fun getInsertedItems() = insertedItems

  fun getUpdatedItems() = updatedItems

  fun getDeletedItems() = deletedItems

  private fun insert(entityList: List<E>, list: List<R>): List<E> {
    val insertedItems = list
      .filterNot { item -> entityList.any { entity -> getFindPredicate(entity, item) } }
      .map { item -> getMapper(item) }

    if (insertedItems.isNotEmpty()) {
      doInsert(insertedItems)
    }

    return insertedItems
  }

  private fun update(entityList: List<E>, list: List<R>): List<E> {
    val updatedItems = entityList
      .map { entity ->
        for (item in list) {
          //Если нашли запись для обновления
          if (getFindPredicate(entity, item)) {
            //Если есть изменения
            if (getDiffPredicate(entity, item)) {
              // The first received item that both matches and differs wins. A match with no
              // changes does not end the search.
              return@map getCopy(entity, item)
            }
          }
        }
        return@map null
      }
      .filterNotNull()

    if (updatedItems.isNotEmpty()) {
      doUpdate(updatedItems)
    }

    return updatedItems
  }

  private fun delete(entityList: List<E>, list: List<R>): List<E> {
    val deletedItems = entityList
      .filterNot { item -> list.any { entity -> getFindPredicate(item, entity) } }

    if (deletedItems.isNotEmpty()) {
      doDelete(deletedItems)
    }

    return deletedItems
  }

  private fun updateTableVersion(tableVersion: Int) {
    tableVersionDao.insert(
      TableVersionEntity(version = tableVersion, tableName = getTableName())
    )
  }
}
