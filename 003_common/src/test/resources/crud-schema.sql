DROP TABLE IF EXISTS crud_item;
CREATE TABLE crud_item (id BIGSERIAL PRIMARY KEY, create_by VARCHAR(64), create_date TIMESTAMP, update_by VARCHAR(64),
  update_date TIMESTAMP, version INT, state VARCHAR(8), name VARCHAR(64), sort INT, note VARCHAR(64),
  memo_text VARCHAR(64));
DROP TABLE IF EXISTS crud_node;
CREATE TABLE crud_node (id BIGSERIAL PRIMARY KEY, create_by VARCHAR(64), create_date TIMESTAMP, update_by VARCHAR(64),
  update_date TIMESTAMP, version INT, state VARCHAR(8), parent_id BIGINT, parent_ids VARCHAR(255), name VARCHAR(64));
DROP TABLE IF EXISTS crud_tag;
CREATE TABLE crud_tag (id BIGSERIAL PRIMARY KEY, name VARCHAR(64));
